package veltarex.sollania.activities.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.crashorbug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.utilities.BugReportUtilities;
import veltarex.sollania.utilities.FileUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.PictureUtilities;

public class ImageEditorActivity extends BaseActivity implements CropImageView.OnGetCroppedImageCompleteListener {

    /**
     * Custom result codes, kept apart from Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static int REQUEST_CODE = 200;
    public static int RESULT_CODE_SUCCESS = 67;
    public static int RESULT_CODE_FAILURE = 51;
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.activity_toolbar)
    Toolbar myToolbar;
    int cropViewWidth;
    int cropViewHeight;
    int smallestCropViewDimension;
    int scaledownFactor = 1;
    private String pictureUri;
    private String picturePath;
    int rotationDegrees = 0;

    /**
     * Expects a file URI string, because onCreate strips the file prefix to read the picture from
     * disk.
     */
    public static Intent makeIntent(Context context, String pictureUri) {
        Intent intent = new Intent(context, ImageEditorActivity.class);
        intent.putExtra(IntentKeys.PICTURE_URI_AS_STRING, pictureUri);
        return intent;
    }

    public static Intent makeIntent(Context context, Uri uri) {
        return makeIntent(context, uri.toString());
    }

    /**
     * Call only with a success result. The failure result carries no intent, so it has no extras
     * to read.
     */
    public static String getUriFromResultIntent(Intent resultIntent) {
        return resultIntent.getExtras().getString(IntentKeys.PICTURE_URI_AS_STRING);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cropper;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeToolbar();

        pictureUri = getIntent().getExtras().getString(IntentKeys.PICTURE_URI_AS_STRING);
        picturePath = FileUtilities.removeFilePrefixFromFileUri(pictureUri);

        // The view size is only known after layout, and the picture is decoded to fit it
        ViewTreeObserver viewTreeObserver = cropImageView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that only the first layout pass decodes the picture. Later
                // layout passes would otherwise decode and reset it again.
                cropImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cropViewHeight = cropImageView.getHeight();
                cropViewWidth = cropImageView.getWidth();
                // Ties return the first value. A 1080x1920 view gives 1080, so the picture is
                // sampled for a 1080x1080 square.
                smallestCropViewDimension = getSmallerValue(cropViewHeight, cropViewWidth);
                initializeCropImageView();
            }
        });
    }

    private int getSmallerValue(int valueOne, int valueTwo) {
        return valueOne <= valueTwo ? valueOne : valueTwo;
    }

    private void initializeToolbar() {
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    private void initializeCropImageView() {
        try {
            // Starts KitKat devices at a larger scaledown than other devices.
            if (HardwareUtilities.isKitkat()) {
                scaledownFactor = 2;
            }
            setPicture(scaledownFactor);

        } catch (Exception e) {
            BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), e,
                    "The user couldn't get to edit the baby picture",
                    IssueType.Bug);

            // finish() does not return, so the view setup below still runs after a failure.
            finish();
        }
        // Locks the crop area to a 1:1 oval.
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setCropShape(CropImageView.CropShape.OVAL);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setShowProgressBar(true);
        // Cropped results arrive in onGetCroppedImageComplete.
        cropImageView.setOnGetCroppedImageCompleteListener(this);
    }

    private void setPicture(int resizeFactor) {
        int targetDimension = smallestCropViewDimension / resizeFactor;
        Bitmap bitmap = PictureUtilities.decodeSampledBitmapFromFile(picturePath, targetDimension, targetDimension);
        cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView cropImageView, Bitmap bitmap, Exception e) {
        LoggingUtilities.DiscreteLog(ImageEditorActivity.class.getSimpleName(), "Image cropped yolo");
        try {
            // The cropped bitmap is saved under the same URI it was loaded from, and that URI is
            // returned to the caller.
            PictureUtilities.saveBitmapToInternalStorage(bitmap, pictureUri, getSollaNiaApplication());
            Intent intent = new Intent();
            intent.putExtra(IntentKeys.PICTURE_URI_AS_STRING, pictureUri);
            setResult(RESULT_CODE_SUCCESS, intent);
            finish();
        } catch (Exception error) {
            LoggingUtilities.LogError(getClass().getSimpleName(), error.toString());
            // On failure the activity stays open with the failure result set.
            setResult(RESULT_CODE_FAILURE);
        }
    }

    @OnClick(R.id.activity_cropper_select_picture_button)
    void onSelectPictureClick() {
        // When the cropping is done, onGetCroppedImageComplete method is called by the cropImageView
        cropImageView.getCroppedImageAsync();
    }

    @OnClick(R.id.activity_cropper_rotate_left)
    void onRotateLeftClick() {
        setNewRotationTarget(-90);

        try {
            setRotation(rotationDegrees);
        } catch (Exception e) {
            // Reload the picture scaled down further and retry the rotation
            scaledownFactor++;
            cropImageView.clearImage();
            setPicture(scaledownFactor);
            setRotation(rotationDegrees);
        }
    }

    /**
     * Keeps the target between -270 and 270. For example, three right turns reach 270, and a
     * fourth reaches 360, which is reset to 0.
     */
    private void setNewRotationTarget(int rotationChange) {
        rotationDegrees += rotationChange;

        if (rotationDegrees == 360 || rotationDegrees == -360)
            rotationDegrees = 0;
    }

    /**
     * Rotates by the difference from what the view reports, so the view ends at the target. For
     * example, a target of -90 while the view reports 0 turns it by -90.
     */
    private void setRotation(int targetRotation) {
        int currentRotation = cropImageView.getRotatedDegrees();
        int rotationGoal = targetRotation - currentRotation;
        cropImageView.rotateImage(rotationGoal);
    }

    @OnClick(R.id.activity_cropper_rotate_right)
    void onRotateRightclick() {
        setNewRotationTarget(90);
        try {
            setRotation(rotationDegrees);
        } catch (Exception e) {
            // Reload the picture scaled down further and retry the rotation
            scaledownFactor++;
            cropImageView.clearImage();
            setPicture(scaledownFactor);
            setRotation(rotationDegrees);
        }
    }

    /**
     * The same key is used for the request extra and the result extra.
     */
    interface IntentKeys {
        public static final String PICTURE_URI_AS_STRING = "PictureUriAsString";
    }

    @Override
    protected void onBabyEventReceivedBroadcast(Intent intent) {

    }

    @Override
    protected void onBabyPictureDownloadedBroadcast() {

    }

    @Override
    protected void onCurrentBabyModification(Baby baby) {

    }
}
