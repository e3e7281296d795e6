/*
 * Uploads locally stored baby pictures that are flagged as needing upload. onHandleIntent hands
 * the intent to the base service first, then runs the upload loop only for the
 * UPLOAD_PICTURES_THAT_NEED_IT action. For each pending picture, the loop turns the stored
 * location into a file path and sends it as an octet-stream through the retrofit client for that
 * picture's baby. It clears the picture's flag and records the returned server timestamp on the
 * baby. A picture whose upload returns null or throws stays flagged, so a later run picks it up
 * again.
 */
package veltarex.sollania.BabyPicture;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.FileUtilities;

import java.io.File;
import java.util.List;

import retrofit.mime.TypedFile;

public class BabyPictureService extends BaseIntentService {
    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public BabyPictureService() {
        super(BabyPictureService.class.getSimpleName());
    }

    public BabyPictureService(String name) {
        super(name);
    }

    /**
     * Only the action string set here decides the work; any action other than
     * IntentActions.UPLOAD_PICTURES_THAT_NEED_IT makes onHandleIntent do nothing beyond the base
     * handling.
     */
    public static Intent makeIntent(Context context, String intentAction) {
        Intent intent = new Intent(context, BabyPictureService.class);
        intent.setAction(intentAction);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The base handling runs before the action is checked, so it also runs for intents
            // with other actions.
            super.onHandleIntent(intent);
            if (intent != null && intent.getAction() != null &&
                    intent.getAction().equals(IntentActions.UPLOAD_PICTURES_THAT_NEED_IT)) {
                uploadBabyPictureThatRequireUploading();
            }
        }
    }

    private void uploadBabyPictureThatRequireUploading() {
        List<BabyPicture> babyPictureList = getBabyPictureDao().getAllPicturesThatRequireUploading();

        if (babyPictureList != null) {
            for (BabyPicture babyPicture : babyPictureList) {
                try {
                    String photoUriAsString = babyPicture.getPictureLocation();

                    if (photoUriAsString.contains("file:")) {
                        photoUriAsString = FileUtilities.removeFilePrefixFromFileUri(photoUriAsString);
                    }

                    File photo = new File(photoUriAsString);
                    TypedFile typedImage = new TypedFile("application/octet-stream", photo);

                    String extension = "";
                    try {
                        // The index must be at least 1, so a path with no dot, or with its only
                        // dot at index 0, leaves the extension empty; "/sdcard/a.jpg" gives "jpg".
                        if (photoUriAsString.lastIndexOf(".") >= 1) {
                            extension = photoUriAsString.substring(photoUriAsString.lastIndexOf(".") + 1, photoUriAsString.length());
                        }
                    } catch (Exception exception) {
                        BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), exception, IssueType.Bug);
                        exception.printStackTrace();
                    }

                    PictureMetaData pictureMetadata = getSollaNiaApplication()
                            .getBabyUuidRetrofitClient(babyPicture.getBabyUuid()).uploadBabyProfilePicture(typedImage, babyPicture.getFileName());
                    // A null result skips the flag reset and the baby timestamp update, so the
                    // picture is retried on the next upload run.
                    if (pictureMetadata == null) {
                        continue;
                    }

                    // The picture is saved as uploaded before the baby's profile-picture sync
                    // timestamp moves to the server value.
                    babyPicture.setObjectRequiresUpload(false);
                    getBabyPictureDao().save(babyPicture);
                    getBabyDao().updateLastProfilePictureSyncTimeStamp(pictureMetadata.getPictureServerTimestamp(), babyPicture.getBabyUuid());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public interface IntentActions {
        /**
         * This string has to match the action given to makeIntent for the upload to run.
         */
        String UPLOAD_PICTURES_THAT_NEED_IT = "UploadPicturesThatRequireUploading";
    }
}
