// Stand-in for the Fabric SDK (not served by any registry here; it reports to a crash service that
// can't be had): starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
