package veltarex.sollania.utilities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import veltarex.sollania.activities.cropper.ImageEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The step between picking a baby picture and editing it. The picker (PictureUtilities
 * .startOpenImageBottomSheet) either lets the camera write to the file it named, or returns a
 * gallery picture in the result intent's data. Either way the editor gets a file URI: a gallery
 * picture given as content is first copied into the file the camera would have written.
 */
public class PictureAddingFlowUtilities {

    /**
     * Starts ImageEditorActivity for ImageEditorActivity.REQUEST_CODE. A gallery picture that can
     * not be read is logged and no editor is started.
     */
    public static void startPictureEditingIntent(Intent resultIntent, Activity activity, Uri cameraPictureUri) {
        Uri pictureToEdit = cameraPictureUri;

        Uri pickedPicture = resultIntent == null ? null : resultIntent.getData();
        if (pickedPicture != null) {
            if (ContentResolver.SCHEME_FILE.equals(pickedPicture.getScheme())) {
                pictureToEdit = pickedPicture;
            } else {
                try {
                    copyPictureToFile(activity, pickedPicture, new File(FileUtilities.removeFilePrefixFromFileUri(cameraPictureUri.toString())));
                } catch (Exception exception) {
                    LoggingUtilities.LogError("PictureAddingFlowUtilities", Log.getStackTraceString(exception));
                    return;
                }
            }
        }

        activity.startActivityForResult(ImageEditorActivity.makeIntent(activity, pictureToEdit), ImageEditorActivity.REQUEST_CODE);
    }

    private static void copyPictureToFile(Activity activity, Uri picture, File destination) throws Exception {
        if (destination.getParentFile() != null) {
            destination.getParentFile().mkdirs();
        }

        InputStream inputStream = activity.getContentResolver().openInputStream(picture);
        if (inputStream == null) {
            throw new Exception("No picture at " + picture);
        }
        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(destination);
        } catch (Exception exception) {
            inputStream.close();
            throw exception;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }
}
