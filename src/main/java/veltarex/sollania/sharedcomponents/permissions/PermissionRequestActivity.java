package veltarex.sollania.sharedcomponents.permissions;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.permission.PhonePermissionManager;
import veltarex.sollania.utilities.PermissionUtilities;

/**
 * Asks for WRITE_EXTERNAL_STORAGE once and finishes on every path, so it never stays on screen
 * after the decision.
 */
public class PermissionRequestActivity extends Activity {

    public static Intent makeIntentRequestPermission(final Context context){
        final Intent intentWritingPermission = new Intent(context, PermissionRequestActivity.class);
        // NEW_TASK is required because the caller is a service, not an activity.
        intentWritingPermission.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intentWritingPermission;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must equal the literal 25 that onRequestPermissionsResult checks, or the result is not
        // handled.
        final int requestCode = 25;
        final String requestedPermission = WRITE_EXTERNAL_STORAGE;

        // If the permission is already granted, it finishes at once without showing a dialog.
        if(PermissionUtilities.isPermissionAwarded(this, requestedPermission)){
            finish();
        } else {
            ActivityCompat.requestPermissions(
                this,
                PermissionUtilities.getUnsatisfiedPermissions(
                    this,
                    requestedPermission),
                requestCode);
        }
    }


    /**
     * This triggers when the user clicks on "Allow" or "Deny" on the permission request dialog.
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.

     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if(requestCode == 25) {
            final boolean allRequestedPermissionsAreGranted = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

            // The outcome comes from checking the permission state again, not from grantResults.
            if (PermissionUtilities.isPermissionAwarded(this, WRITE_EXTERNAL_STORAGE)) {
                ((SollaNiaApplication) getApplication()).trackEvent("Baby Profile", "Permission request awarded picture syncing");
                Toast.makeText(this, getString(R.string.permission_notification_picture_sync_success_toast), Toast.LENGTH_LONG).show();
            } else {
                ((SollaNiaApplication) getApplication()).trackEvent("Baby Profile", "Permission request denied picture syncing");
                // Errors from the explanatory message are swallowed so that finish() below still
                // runs.
                try{
                    new PhonePermissionManager().displayExplanatoryMessage(this, getWindow().getDecorView().getRootView());
                } catch (final Exception ex){
                    // This is a best practice warning explanation
                }
            }
        }

        // Runs for every request code, including ones this activity did not send.
        finish();
    }
}
