package veltarex.sollania.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks of the run-time permissions the app asks for (camera and storage, for the baby's picture).
 */
public class PermissionUtilities {

    /**
     * True when the first length results are all granted. An empty result (the request was
     * interrupted) counts as not granted.
     */
    public static boolean isEachRequestGranted(int[] grantResults, int length) {
        if (length == 0) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionAwarded(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean sdCardPermissionGranted(Context context) {
        return isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isEachPermissionGrantedForCameraPictureTaking(Context context) {
        return getUnsatisfiedPermissions(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).length == 0;
    }

    /**
     * The permissions among those given that are not granted yet, in the given order.
     */
    public static String[] getUnsatisfiedPermissions(Context context, String... permissions) {
        List<String> unsatisfiedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionAwarded(context, permission)) {
                unsatisfiedPermissions.add(permission);
            }
        }
        return unsatisfiedPermissions.toArray(new String[unsatisfiedPermissions.size()]);
    }
}
