/*
 * Lets the user give the newly created baby a profile picture, or skip it, as the last onboarding
 * step before the main screen. A tap on the picture area either asks for camera and storage
 * permissions or opens an image picker sheet, and the URI the sheet returns is kept in shared
 * preferences. The picker result (request 1234) is handed to the image editor together with that
 * stored URI. The editor's successful result then saves the picture, starts its upload flow and
 * switches the screen to its success state. When the stored URI is missing at picker-result time,
 * a detailed bug report about storage paths and available picker apps is sent instead.
 */
package veltarex.sollania.activities.onboarding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.activities.cropper.ImageEditorActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.crashorbug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.utilities.BugReportUtilities;
import veltarex.sollania.utilities.PermissionUtilities;
import veltarex.sollania.utilities.PictureAddingFlowUtilities;
import veltarex.sollania.utilities.PictureUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OnboardingBabyPictureActivity extends GenericOnboardingActivity{
    @BindView(R.id.activity_onboarding_picture_container) FrameLayout pictureContainer;
    @BindView(R.id.activity_onboarding_picture_baby_picture) ImageView babyPicture;
    @BindView(R.id.activity_onboarding_picture_silly_face) ImageView sillyFace;
    @BindView(R.id.activity_onboarding_picture_label_above_photo) TextView labelAbovePhoto;
    @BindView(R.id.activity_onboarding_baby_picture_youre_all_set_caption) TextView youreAllSetCaption;
    @BindView(R.id.activity_onboarding_baby_picture_next_button) Button nextButton;
    @BindView(R.id.activity_onboarding_baby_picture_maybe_later_button) TextView maybeLaterCaption;
    @BindView(R.id.activity_onboarding_baby_picture_intro_label) TextView introCaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Polish gets only the first particle of each caption, without the name. Other languages
        // build first particle + space + baby name + second particle, so a baby named N gives the
        // first particle, then " N", then the second particle.
        if(Locale.getDefault().getISO3Language().toLowerCase().equals("pol")){
            introCaption.setText(getString(R.string.onboarding_picture_add_baby_picture_first_particle));
            labelAbovePhoto.setText(getString(R.string.onboarding_picture_upload_babys_picture_first_particle));
        }
        else{
            introCaption.setText(getString(R.string.onboarding_picture_add_baby_picture_first_particle) + " " + getActiveBabyName() + getString(R.string.onboarding_picture_add_baby_picture_second_particle));
            labelAbovePhoto.setText(getString(R.string.onboarding_picture_upload_babys_picture_first_particle) + " " + getActiveBabyName() + getString(R.string.onboarding_picture_upload_babys_picture_second_particle));
        }
    }

    @OnClick(R.id.activity_onboarding_picture_container) void onBabyPictureClick(){
        // From Android M up, camera and storage must be granted at runtime. Only the missing ones
        // are requested, with code 233, and the flow resumes in onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtilities.isEachPermissionGrantedForCameraPictureTaking(context)) {
            ActivityCompat.requestPermissions(activity, PermissionUtilities.getUnsatisfiedPermissions(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 233);
        }
        else{
            // The sheet opens right away with the camera option. The URI it returns is saved so
            // that handleBabyPictureRequest can find it when the activity comes back.
            sharedPreferencesUtilities.setLastPictureTakenUri(PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), activity, true, true));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 233: {

                // True only when every requested permission was granted. It decides nothing about
                // opening the picker; it only controls whether a denial is tracked.
                boolean shouldProceedNormallyWithPermissionAwarding = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

                    /* The picker opens as long as storage is granted; the camera option depends on its own permission */
                    if (PermissionUtilities.isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        boolean grantedCamera = PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA);

                        sharedPreferencesUtilities.setLastPictureTakenUri(
                                PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), activity, grantedCamera, true));
                    }
                    else {
                        // Without storage no picker opens, and the user is told why.
                        Snackbar.make(pictureContainer, getString(R.string.permission_denied_write_external_storage), Snackbar.LENGTH_LONG).show();
                    }

                // Any denial, of camera or storage, is tracked, even when the picker still opened.
                if (!shouldProceedNormallyWithPermissionAwarding) {
                    trackEvent("Baby Profile", "Picture Change Initiated Permissions Denied");
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding_baby_picture;
    }

    public static Intent makeIntent(Context context){
        return new Intent(context, OnboardingBabyPictureActivity.class);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Every result passes through the picker handler first, which acts only on request 1234.
        // The block below acts only on a successful image editor result.
        handleBabyPictureRequest(requestCode, resultCode, intent);

        if(requestCode == ImageEditorActivity.REQUEST_CODE && resultCode == ImageEditorActivity.RESULT_CODE_SUCCESS){
            final String pictureUri = ImageEditorActivity.getUriFromResultIntent(intent);
            // The URI is saved and the upload flow started before the null check, so only the
            // on-screen update depends on a non-null URI.
            PictureUtilities.savePictureUriAndInitiatePictureUploadFlow(pictureUri, activity);

            trackEvent("Baby Profile", "Picture change onboarding");

            if(pictureUri != null){
                setBabyPictureFromActiveBabyObject();
                displayPicturePickedUserInterface();
            }
        }
    }

    private void handleBabyPictureRequest(int requestCode, int resultCode, Intent intent){
        // The picked image is opened for editing using the URI stored when the sheet opened, and
        // the returned intent is passed along as well. With a stored URI but a null activity,
        // nothing happens.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (activity != null && sharedPreferencesUtilities.getLastPictureTakenUri() != null) {
                PictureAddingFlowUtilities.startPictureEditingIntent(intent, activity, Uri.parse(sharedPreferencesUtilities.getLastPictureTakenUri()));
            }else if (sharedPreferencesUtilities.getLastPictureTakenUri() == null) {
                /* The picture URI was lost: report diagnostics about the storage paths and resolved pickers */
                String filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                if(filePath == null){
                    filePath = "";
                }

                File newPictureFile = new File(filePath);
                // Each activity that can handle the camera intent, and below that the gallery
                // intent, is listed by its activityInfo, so the report shows which pickers were
                // available.
                List<ResolveInfo> resolveCameraInfos = PictureUtilities.getResolveInfosForIntent(getPackageManager(), PictureUtilities.makeCameraIntent());

                StringBuilder stringBuilderCamera = new StringBuilder();
                for(ResolveInfo resolveInfo : resolveCameraInfos){
                    stringBuilderCamera.append(resolveInfo.activityInfo.toString());
                }

                List<ResolveInfo> resolveGalleryInfos = PictureUtilities.getResolveInfosForIntent(getPackageManager(), PictureUtilities.makeGalleryIntent());

                StringBuilder stringBuilderGallery = new StringBuilder();
                for(ResolveInfo resolveInfo : resolveGalleryInfos){
                    stringBuilderGallery.append(resolveInfo.activityInfo.toString());
                }

                // The sheet helper is called again, with the current camera permission and false
                // as its last argument, to record which URI it produces now.
                Uri dryRunOfUriSettingMethod = PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), activity, PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA), false);
                // Sent as a Bug issue. Its sections are separated by HTML line breaks and cover
                // the expected picture folder and file name, a File built from them, and the main
                // Environment directories.
                BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(),
                        new Exception("Code 18525: addedPictureUri was null on onActivityResult in OnboardingBabyPictureActivity" +
                                "<br /> <br /> " +
                                "dryRunOfUriSettingMethod : " + dryRunOfUriSettingMethod.toString() +
                                "<br /> <br /> " +
                                "Resolved camera activities: " + stringBuilderCamera.toString() +
                                "<br /> <br /> " +
                                "Resolved gallery activities: " + stringBuilderGallery.toString() +
                                "<br /> <br /> " +
                                "Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator = " +
                                Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + "<br /> <br /> " +
                                "Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator + new SimpleDateFormat(\"yyyyMMdd_HHmmss\").format(new Date()) + \".jpg\" = " +
                                Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg" +
                                "<br /> <br /> " +
                                "newPictureFile.getPath() = " + (newPictureFile != null ? newPictureFile.getAbsolutePath() : "Unknown") + "<br /> <br /> " +
                                "Uri.fromFile(newPicture) = " + Uri.fromFile(newPictureFile) + "<br /> <br /> " +
                                "Environment.getExternalStorageDirectory() = " + Environment.getExternalStorageDirectory() + "<br /> <br /> " +
                                "Environment.getRootDirectory()" + Environment.getRootDirectory() + "<br /> <br /> " +
                                "Environment.getDataDirectory()" + Environment.getDataDirectory() + "<br /> <br /> " +
                                "Environment.getDownloadCacheDirectory()" + Environment.getDownloadCacheDirectory() + "<br /> <br /> " +
                                ""

                        ), IssueType.Bug);
            }
        }
    }

    private void displayPicturePickedUserInterface(){
        // Switches to the picked state: a new caption, the silly face, the next button and the
        // all-set caption appear, and the maybe-later option is hidden.
        labelAbovePhoto.setText(getString(R.string.onboarding_picture_oooooh_what_a_cutie));
        sillyFace.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        youreAllSetCaption.setVisibility(View.VISIBLE);
        maybeLaterCaption.setVisibility(View.GONE);
    }

    private void setBabyPictureFromActiveBabyObject(){
        // Reads the active baby's profile picture path from the picture DAO and draws that file as
        // a round image, sized by the onboarding lateral dimension.
        ViewUtilities.assignRoundPictureWithDimens(new File(getBabyPictureDao().getActiveBabyProfilePictureLocation()), context, babyPicture, R.dimen.activity_onboarding_picture_lateral_size);
    }

    /**
     * Skipping and continuing lead to the same place, the main screen in its new-baby flow, and
     * this activity finishes so Back does not return to it.
     */
    @OnClick({R.id.activity_onboarding_baby_picture_maybe_later_container, R.id.activity_onboarding_baby_picture_next_button}) void onNextClick(){
        startActivity(MainActivity.makeIntentWithNewBabyFlow(this));
        finish();
    }
}
