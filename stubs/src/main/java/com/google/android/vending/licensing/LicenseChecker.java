// Stand-in for the Play licensing library (not served by any registry here): always refuses.
// There is no licence server, so every check ends in dontAllow(Policy.NOT_LICENSED): never
// allow, never RETRY. The public key is not checked or used.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    /** The answer arrives later on the main thread, as from a server. */
    public void checkAccess(final LicenseCheckerCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }

    /** There is no licensing page to open here; nothing is shown and no network is used. */
    public void followLastLicensingUrl(Context context) {
    }

    public void onDestroy() {
    }
}
