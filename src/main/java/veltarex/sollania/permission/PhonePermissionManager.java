package veltarex.sollania.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;

import veltarex.sollania.R;

/**
 * Tells the user why a permission was needed after it was refused, with a way to the app's
 * system settings where it can still be granted.
 */
public class PhonePermissionManager {

    public void displayExplanatoryMessage(final Activity activity, View view) {
        Snackbar.make(view, activity.getString(R.string.permission_denied_write_external_storage), Snackbar.LENGTH_LONG)
                .setAction(activity.getString(R.string.permission_open_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
