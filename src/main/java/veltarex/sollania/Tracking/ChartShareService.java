/*
 * Uploads a saved chart image to the server and then deletes the local file. makeIntent puts the
 * image path under KEY_FILE_LOCATION and sets the upload action. onHandleIntent reads that path
 * back and calls uploadPicture, which removes any "file:" prefix and sends the file through a
 * retrofit client chosen by the active baby's uuid. Only after that does it delete the file. Every
 * exception in both steps is caught, so a failed upload or delete never reaches the caller.
 */
package veltarex.sollania.Tracking;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.io.File;

import retrofit.mime.TypedFile;

public class ChartShareService extends BaseIntentService {

    /**
     * onHandleIntent only checks that some action is present, so this value is set by makeIntent
     * but never compared.
     */
    public interface IntentActions {
        String UPLOAD_CHART_SHARE = "UploadChartShare";
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    /**
     * Android creates services through a public no-argument constructor, so this one must stay.
     */
    public ChartShareService() {
        super(ChartShareService.class.getSimpleName());
    }

    public ChartShareService(String name) {
        super(name);
    }

    public static final String KEY_FILE_LOCATION = "FileLocation";

    /**
     * The value may be a plain path or a "file:" URI, because uploadPicture strips that prefix
     * before opening the file.
     */
    public static Intent makeIntent(Context context, String locationOfImage) {

        Intent intent = new Intent(context, ChartShareService.class);

        intent.setAction(IntentActions.UPLOAD_CHART_SHARE);
        intent.putExtra(KEY_FILE_LOCATION, locationOfImage);

        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent returns at once, before the base class handles it.
        if (intent != null) {
            super.onHandleIntent(intent);
        } else {
            return;
        }

        try {

            // getStringExtra returns null when the extra is missing; uploadPicture then throws
            // inside its own catch, and new File(null) throws into the outer catch, so nothing is
            // deleted.
            String uriOfLastScreenshot = intent.getStringExtra(KEY_FILE_LOCATION);

            // Any intent carrying an action triggers the upload
            if (intent != null && intent.getAction() != null) {

                // uploadPicture catches its own exceptions, so the delete below runs even when the
                // upload fails.
                uploadPicture(uriOfLastScreenshot);

                //Ensure to delete the screenshot file.
                File screenshotFile = new File(uriOfLastScreenshot);
                if (screenshotFile != null && screenshotFile.exists()) {
                    screenshotFile.delete();
                }
            }

            return;

        } catch (Exception e) {
            return;
        }
    }

    private void uploadPicture(String uriOfLastScreenshot) {

        try {

            String absoluteFilePath = uriOfLastScreenshot;

            // contains matches "file:" anywhere in the string, not only at the start.
            if (absoluteFilePath.contains("file:")) {
                absoluteFilePath = FileUtilities.removeFilePrefixFromFileUri(absoluteFilePath);
            }

            File file = new File(absoluteFilePath);
            // The content type is the generic binary type; the file name goes to the endpoint as a
            // separate argument.
            TypedFile typedFile = new TypedFile("application/octet-stream", file);

            // Get the uuid of the active baby to make sure we call the right endpoint.
            getSollaNiaApplication()
                    .getBabyUuidRetrofitClient(getBabyDao().getActiveBabyUuid())
                    .chartShared(typedFile, file.getName());
            LoggingUtilities.LogInfo(this.getClass().getSimpleName(), "Chart uploading FAILED!");
        } catch (Exception e) {
            // getMessage() can be null, for example on a bare NullPointerException.
            LoggingUtilities.LogError(this.getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
        }
    }
}
