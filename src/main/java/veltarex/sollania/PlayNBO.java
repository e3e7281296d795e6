package veltarex.sollania;

import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.base.ActivityLifecycleHook;
import veltarex.sollania.utilities.LoggingUtilities;

public class PlayNBO extends ActivityLifecycleHook{

    /**
     * Base64-encoded public key that LicenseChecker uses to verify the signature on the license
     * server's response.
     */
    static public String RSA_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    // Generate your own 20 random bytes, and put them here.
    private static final byte[] SALT = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;

    private MainActivity mainActivity;

    public PlayNBO(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCreate(){

        String deviceId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        // Construct the LicenseChecker with a policy.
        mChecker = new LicenseChecker(mainActivity, new ServerManagedPolicy(mainActivity,
                new AESObfuscator(SALT, mainActivity.getPackageName(), deviceId)),
                RSA_PUBLIC_KEY);

        // checkAccess returns at once; the outcome arrives later on one of the callback's three
        // methods.
        mChecker.checkAccess(mLicenseCheckerCallback);

    }

    @Override
    public void onDestroy(){
        // Releases the checker's connection to the licensing service so it does not outlive the
        // activity.
        mChecker.onDestroy();
    }

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        public void allow(int policyReason) {
        }
        public void dontAllow(int policyReason) {
            // A retry (e.g. no connectivity) does not lock the user out
            if(policyReason != Policy.RETRY) {
                // Any other denial reason opens the licensing page the server last pointed to,
                // then closes MainActivity.
                mChecker.followLastLicensingUrl(mainActivity);
                mainActivity.finish();
            }
        }

        /**
         * A failure of the check itself is only logged, so the user keeps access.
         */
        public void applicationError(int errorCode) {
            LoggingUtilities.LogError("Error code in PlayNBO: " + errorCode);
        }
    }


}
