/*
 * Handles broadcasts that ask for pending baby pictures to be uploaded. On the matching action it
 * loads every row flagged as needing upload, sends each local file as a multipart part through the
 * Retrofit client for that picture's baby, and on a successful reply clears the flag and records
 * the server's picture timestamp on the baby. Each picture is tried separately, so one failed
 * upload does not stop the rest.
 */
package veltarex.sollania.babypicture;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.FileUtilities;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class BabyPictureReceiver extends BaseBroadcastReceiver {


    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception{

        if(intent == null){
            return;
        }

        if(intent == null || intent.getAction() == null){
            return;
        }else if(intent.getAction().equals(IntentActions.UPLOAD_PICTURES_THAT_NEED_IT)){
            uploadBabyPictureThatRequireUploading();
        }
    }

    /**
     * Action strings this receiver answers; makeIntent pairs one of them with an explicit intent
     * aimed at this receiver.
     */
    public interface IntentActions {
        String UPLOAD_PICTURES_THAT_NEED_IT = "UploadPicturesThatRequireUploading";
    }

    public static Intent makeIntent(Context context, String intentAction) {
        Intent intent = new Intent(context, BabyPictureReceiver.class);
        intent.setAction(intentAction);
        return intent;
    }

    private void uploadBabyPictureThatRequireUploading() {

        // A null list means the query failed, and the method then uploads nothing.
        List<BabyPicture> babyPictures = getSollaNiaApplication().getBabyPictureDao().getAllPicturesThatRequireUploading();
        if(babyPictures == null)
            return;

        for(BabyPicture babyPicture : babyPictures){
            try{

                String pictureLocation = babyPicture.getPictureLocation();

                // Paths stored as file URIs are turned into plain file-system paths before a File
                // is built from them.
                if(pictureLocation.contains("file:")){
                    pictureLocation = FileUtilities.removeFilePrefixFromFileUri(pictureLocation);
                }

                File file = new File(pictureLocation);
                String fileExtension = "";

                try{
                    // Takes the text after the last dot when that dot is not the first character,
                    // so "/data/pics/a.jpg" gives "jpg" and ".jpg" gives nothing.
                    if(pictureLocation.lastIndexOf(".") >= 1){
                        fileExtension = pictureLocation.substring(pictureLocation.lastIndexOf(".") + 1, pictureLocation.length());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The body is sent as generic octet-stream, and the form-data part uses the row's
                // file name under the field "file".
                RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", babyPicture.getFileName(), requestFile);

                // execute runs the call synchronously, so this loop waits for each upload to
                // finish before starting the next.
                Response<PictureMetaData> responseFile = getSollaNiaApplication().getBabyUuidRetrofitClient(babyPicture.getBabyUuid()).uploadBabyProfilePicture(body, babyPicture.getFileName()).execute();
                final PictureMetaData file2 = responseFile.body();

                // The upload flag is cleared and the row saved only when the reply is successful
                // and has a body; otherwise the throw below is caught by the per-picture handler
                // and the flag stays set for a later attempt.
                if (responseFile.isSuccessful() && file2 != null) {
                    //Change the picture objectRequireUploading field to false to not upload it every time
                    babyPicture.setObjectRequiresUpload(false);
                    getSollaNiaApplication().getBabyPictureDao().save(babyPicture);
                    getBabyDao().updateLastProfilePictureSyncTimeStamp(file2.getPictureServerTimestamp(), babyPicture.getBabyUuid());
                } else {
                    throw new Exception(responseFile.toString());
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
