/*
 * When the broadcast's package URI names this app itself, runs one-time migration steps on its
 * shared preferences. It reads the stored current version, applies the pre-191 alarm switch
 * migration, stamps the update time, then moves the stored current version into previousAppVersion
 * and records 270 as current.
 */
package veltarex.sollania.upgradereceiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

public class YourUpgradeReceiver extends BaseBroadcastReceiver {

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) {
        Uri packageAsUri = intent.getData();
        // Strips the "package:" prefix, so "package:a.b" becomes "a.b"; a null intent.getData()
        // would throw on toString here.
        String packageName = packageAsUri.toString().replace("package:", "");
        boolean isPackageSollaNiaPackage = context.getPackageName().equals(packageName);

        if (isPackageSollaNiaPackage) {
            SharedPreferencesUtilities sharedPreferencesUtilities = getApplication(context).getSharedPreferencesUtilities();
            // Upgrade code for installs coming from a version before 191
            int previousAppVersion = sharedPreferencesUtilities.getIntFromPreferences("currentAppVersion");
            // A stored 0 is excluded, so only a recorded version below 191 triggers the migration:
            // 150 does, while 0 and 191 do not.
            if (previousAppVersion != 0 && previousAppVersion < 191) {
                //updating existing system TimeoutMasterSwitch for already installed app
                sharedPreferencesUtilities.writePreferences("AlarmsTimeoutMasterSwitch", true);
            }
            //updating appUpdateTimestamp and switching version numbers
            sharedPreferencesUtilities.writeLongToPreferences("appUpdateTimestamp", System.currentTimeMillis());
            // This has to run before the next line, because it copies the old currentAppVersion
            // before that value is overwritten with 270.
            sharedPreferencesUtilities.writePreferences("previousAppVersion", sharedPreferencesUtilities.getIntFromPreferences("currentAppVersion"));
            sharedPreferencesUtilities.writePreferences("currentAppVersion", 270);
        }
    }

    protected SollaNiaApplication getApplication(Context c) {
        return (SollaNiaApplication) c.getApplicationContext();
    }
}
