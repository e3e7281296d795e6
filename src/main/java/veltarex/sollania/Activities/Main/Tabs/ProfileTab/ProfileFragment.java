/*
 * Shows the active baby's profile tab: name, age, birthdate, weight, height, head size and
 * picture, along with buttons to rename, change the birthdate, switch or add a baby, open
 * measurements, change the picture and share the baby with a partner by email. onActivityCreated
 * loads the picture. Each onResume takes the metrics held by the main activity, or asks the
 * activity to load them when none are present, and then refreshes the text views. Renames are
 * written through the parent activity's DAO, handed to the upload service and broadcast to other
 * listeners. The baby-change callback refreshes the name, birthdate and age only. Every view field
 * is filled by the view binder and is null outside the bound period.
 */
package veltarex.sollania.Activities.Main.Tabs.ProfileTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.AbstractClasses.BaseTabFragment;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Main.BabyProfiledata;
import veltarex.sollania.Activities.Onboarding.OnboardingActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyPicture.BabyListData;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.Networking.Requests.ShareBabyByEmailRequest;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.DateAndTimePickers.StartDatePicker;
import veltarex.sollania.Utilities.AgeUtilities;
import veltarex.sollania.Utilities.DialogUtilities;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.InputUtilities;
import veltarex.sollania.Utilities.LocalizationUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.io.File;
import java.util.List;

/**
 * The fragment reaches activity-wide state through parentActivity, getMainActivity() and
 * getApplication() from its base class, and stores no baby data of its own.
 */
public class ProfileFragment extends BaseTabFragment {

    @Bind(R.id.profile_birthdate_caption)
    TextView birthdayCaption;

    @Bind(R.id.profile_baby_name)
    TextView babyNameCaption;

    @Bind(R.id.profile_age_caption)
    TextView babyAgeCaption;

    @Bind(R.id.profile_change_picture_caption)
    TextView changePhotoCaption;

    @Bind(R.id.fragment_profile_share_baby_with_partner_text)
    TextView shareBabyCaption;

    @Bind(R.id.profile_birthdate_value)
    TextView babyBirthDateValueCaption;

    @Bind(R.id.profile_height_value)
    TextView babyHeightValueCaption;

    @Bind(R.id.profile_weight_value)
    TextView babyWeightValueCaption;

    @Bind(R.id.profile_head_value)
    TextView babyHeadValueCaption;

    @Bind(R.id.fragment_settings_your_baby_picture)
    ImageView babyPictureView;

    /**
     * Filled once from the parent activity in onActivityCreated.
     */
    FragmentManager fragmentManager;

    /**
     * Held in a field so the input callback can dismiss the dialog it belongs to, because
     * autoDismiss is turned off.
     */
    MaterialDialog babyShareWithPartnerDialog;
    /**
     * Anchors the invalid-email snackbar. It is set right after show(), before the user can press
     * the button.
     */
    View babySharePositiveButton;
    /**
     * Self reference, assigned in onActivityCreated.
     */
    private ProfileFragment fragment;

    //region Constructors.
    public ProfileFragment()
    {
        super();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    /**
     * Attaches an empty arguments bundle, so callers have no parameters to pass.
     */
    public static ProfileFragment newInstance()
    {
        ProfileFragment inputFragment = new ProfileFragment();

        Bundle args = new Bundle();
        inputFragment.setArguments(args);

        return inputFragment;
    }
    //endregion

    //region Baby picture related tasks.
    @OnClick(R.id.fragment_settings_picture_container)
    void onBabyPictureClick() {
        getMainActivity().onBabyPictureChangeInitiatedFlow();
    }

    /**
     * The method name says share, but the tap opens the measurements screen.
     */
    @OnClick(R.id.profile_metrics_and_birthdate_values_container)
    void onShareClick() {
        startActivity(MeasureActivity.makeVanillaIntent(context));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 233 is handled. Results for any other code are ignored.
        switch (requestCode)
        {
            case 233:
                // Checks every returned grant. The result is used only to log a denial event
                // further down.
                boolean canProcessPictureTaken = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

                // The picture chooser needs only storage access. A missing camera permission just
                // switches off the camera option through canInvokeCamera. The URI returned by the
                // chooser is saved as the last picture taken.
                if(PermissionUtilities.isPermissionAwarded(context, "android.permission.WRITE_EXTERNAL_STORAGE"))
                {
                    boolean canInvokeCamera = PermissionUtilities.isPermissionAwarded(context, "android.permission.CAMERA");
                    getApplication().getSharedPreferencesUtilities().setLastPictureTakenUri(PictureUtilities.startOpenImageBottomSheet(parentActivity.getPackageManager(), getResources(), parentActivity, canInvokeCamera, true));
                }
                else
                {
                    Snackbar.make(fragmentRootView,
                            getString(R.string.permission_denied_write_external_storage),
                            Snackbar.LENGTH_LONG).show();
                }

                // This can fire even after the chooser opened. For example, storage granted and
                // camera denied opens the sheet and also logs the denial.
                if(!canProcessPictureTaken) {
                    parentActivity.trackEvent("Baby Profile", "Picture Change Initiated Permissions Denied");
                }

                break;
        }
    }

    /**
     * Does nothing while the fragment has no parent activity. Any exception is logged and
     * swallowed, so a bad picture never crashes the tab.
     */
    public void setBabyPicture()
    {
        if(parentActivity != null)
        {
            try
            {
                String savedFileUri = getMainActivity().getActiveBabyPictureUri();

                if (FileUtilities.pictureExists(savedFileUri)) {
                    changePhotoCaption.setText(getString(R.string.profile_change_photo));

                    // The thumbnail path is the saved picture's name with the suffix "-96dp"
                    // added, placed under "thumbnails".
                    String appendedSavedFileUri = PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", savedFileUri, "thumbnails");

                    // When no thumbnail exists yet, thumbnails are made first, and this time the
                    // full picture is shown. The next call will find and show the thumbnail.
                    if (!PictureUtilities.fileExists(appendedSavedFileUri)) {
                        PictureUtilities.makeBabyPictureThumbnails(savedFileUri, getApplication(), true);
                        ViewUtilities.assignRoundPictureWithDimens
                                (new File(FileUtilities.removeFilePrefixFromFileUri(savedFileUri)), context,
                                        babyPictureView, R.dimen.profile_fragment_baby_picture_diameter);
                    } else {
                        ViewUtilities.assignRoundPictureWithDimens
                                (new File(FileUtilities.removeFilePrefixFromFileUri(appendedSavedFileUri)), context,
                                        babyPictureView, R.dimen.profile_fragment_baby_picture_diameter);
                    }
                } else {
                    // Without a picture, only the caption changes to the add-photo text. Any image
                    // already shown stays.
                    changePhotoCaption.setText(getString(R.string.profile_add_photo));
                }
            } catch (Exception e) {
                LoggingUtilities.LogError("setBabyPicture", Log.getStackTraceString(e));
            }
        }
    }

    //endregion

    //region onActivityCreated initializations.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The manager is assigned before the picture loads. The self reference is also set here,
        // once the activity exists.
        assignFragmentManager(parentActivity);
        fragment = this;
        setBabyPicture();
    }
    //endregion

    public void updateBabyAgeTextView()
    {
        // The age text is computed from the active baby's birthdate held by the parent activity,
        // not from the profile data.
        babyAgeCaption.setText(AgeUtilities.getAge(context, parentActivity.getActiveBabyBirthdate()));
    }

    //region Activity lifecycle control tasks.
    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, so metrics changed on other screens appear when the user returns.
        assignDataMetricsToBabyProfile(getMainActivity().getBabyProfiledata());
        updateBabyDataTextViews();
    }

    /**
     * The share caption for Polish users is the first string alone. Everyone else gets "<part 1>
     * <name> <part 2>", with spaces between the parts.
     */
    protected void updateBabyDataTextViews() {
        updateBabyNameCaption(parentActivity.getActiveBabyName());
        updateBabyAgeTextView();

        if(LocalizationUtilities.userIsPolish(parentActivity)) {
            shareBabyCaption.setText(getString(R.string.profile_share_baby_with_partner_part_1));

        } else {
            String babyShareText =  getString(R.string.profile_share_baby_with_partner_part_1) + " " +
                                    parentActivity.getActiveBabyName() + " " +
                                    getString(R.string.profile_share_baby_with_partner_part_2);

            shareBabyCaption.setText(babyShareText);
        }


        // The birthdate caption gets the female wording for girls and the male one for boys.
        if(!parentActivity.isActiveBabyMale())
        {
            birthdayCaption.setText(R.string.profile_born_female);
        }
        else
        {
            birthdayCaption.setText(R.string.profile_born_male);
        }
    }

    //endregion

    public void assignDataMetricsToBabyProfile(BabyProfiledata babyProfiledata)
    {
        if(babyProfiledata == null)
        {
            getMainActivity().asyncAssignBabyMetrics();
        }
        else
        {
            // Only the weight view is checked for null. If it is null, every metric and the
            // birthdate are skipped.
            if(babyWeightValueCaption != null)
            {
                // A null metric keeps the text it already shows. Otherwise the text is the number
                // plus a space and its unit, with weight kept to one decimal and height and head
                // sizes cut to whole numbers by the helpers.
                if(babyProfiledata.getWeight() != null)
                {
                    babyWeightValueCaption.setText(StringUtilities.keepOneNonZeroDecimal(babyProfiledata.getWeight()).concat(" " + babyProfiledata.getWeightUnit()));
                }

                if(babyProfiledata.getHeight() != null)
                {
                    babyHeightValueCaption.setText(StringUtilities.chopOffDecimals(babyProfiledata.getHeight()).concat(" " + babyProfiledata.getHeightUnit()));
                }

                if(babyProfiledata.getHead() != null)
                {
                    babyHeadValueCaption.setText(StringUtilities.chopOffDecimals(babyProfiledata.getHead()).concat(" " + babyProfiledata.getHeadUnit()));
                }

                updateBabyBirthdate(babyProfiledata.getBirthdateMillis());
            }
        }
    }


    public void updateBabyBirthdate(long babyBirthday) {
        String preferredDateFormat = getSharedPreferencesUtilities().getPreferredDateFormat();
        // The date is formatted with the user's chosen pattern, then every slash becomes a dot, so
        // a dd/MM/yyyy result is shown as dd.MM.yyyy.
        String babyBirthDateString = ViewUtilities.getDateFormattedString(preferredDateFormat, babyBirthday).replace("/", ".");
        babyBirthDateValueCaption.setText(babyBirthDateString);
    }

    @OnClick(R.id.profile_baby_name)
    void onBabyNameClick() {

        // The input is prefilled with the current name and accepts empty text, so a blank name can
        // be saved.
        new MaterialDialog.Builder(context)
                .title(R.string.profile_change_baby_name)
                .positiveText(R.string.dialog_note_positive_button)
                .negativeText(R.string.dialog_note_negative_button)
                .input(null, parentActivity.getActiveBabyName(), true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // An unchanged name does nothing. A new name goes onto the baby, is
                        // flagged for upload and saved before the upload service starts, so the
                        // service finds the saved change.
                        if(!input.toString().equals(parentActivity.getActiveBabyName()))
                        {
                            parentActivity.getActiveBaby().setBabyName(input.toString());
                            parentActivity.getActiveBaby().setBabyRequiresUploading(true);
                            parentActivity.getBabyDao().saveOrUpdateBabyToDatabaseAndMarkItAsNeedingUploading(parentActivity.getActiveBaby());
                            parentActivity.startService(BabyService.makeIntent(context, "CheckIfBabiesNeedUploading"));

                            // The activity's cached name and the caption are updated locally, and
                            // the broadcast then tells other screens about the renamed baby.
                            parentActivity.setActiveBabyName(input.toString());
                            updateBabyNameCaption(input.toString());
                            Broadcasts.broadcastChangedBaby(parentActivity.getActiveBaby(), parentActivity);
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.profile_birthdate_value)
    void onBabyBirthdayClick() {
        // The picker opens at the current birthdate. This fragment does not handle the chosen
        // date.
        StartDatePicker startDatePicker = StartDatePicker.newInstance(parentActivity.getActiveBabyBirthdate());
        startDatePicker.show(parentActivity.getSupportFragmentManager(), "TimePickerDialog");
    }

    @OnClick(R.id.profile_switch_baby)
    void onSwitchBabyClick() {
        // Every baby's name and picture location is read from the DAO. The dialog is handed to the
        // main activity as its active dialog.
        List<BabyListData> babyListDataList = parentActivity.getBabyPictureDao().getAllBabyNamesAndPictureLocations();
        getMainActivity().setActiveMaterialDialog
                (DialogUtilities.showSwitchBabyMaterialDialog(context, babyListDataList, getMainActivity()));
    }

    @OnClick(R.id.fragment_profile_share_baby_with_partner)
    public void onShareBabyClick() {
        String userInput = null;

        /**
         * TRACK
         */
        parentActivity.trackEvent("Social", "Baby Access shared to other caregiver initiated");

        // autoDismiss(false) keeps the dialog open after an invalid address. Because of that, the
        // cancel button and a valid submission both dismiss it themselves.
        babyShareWithPartnerDialog = new MaterialDialog.Builder(context)
                .title(getString(R.string.settings_email_share_dialog_title))
                .positiveText(getString(R.string.settings_email_share_button_caption))
                .autoDismiss(false)
                .negativeText(R.string.feedback_activity_button_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if(which.equals(DialogAction.NEGATIVE))
                        {
                            dialog.dismiss();
                        }
                    }
                })
                .inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.settings_email_share_email_hint), userInput, false, new MaterialDialog.InputCallback()
                {
                    @Override
                    public void onInput(MaterialDialog dialog, final CharSequence email) {

                        // An invalid address only shows a snackbar over the dialog's positive
                        // button, and the user can correct it.
                        if (!InputUtilities.isValidEmail(email)) {
                            Snackbar.make(babySharePositiveButton, getString(R.string.settings_invalid_email), Snackbar.LENGTH_SHORT).show();
                        } else {
                            babyShareWithPartnerDialog.dismiss();

                            // The shared flag is written before the request is sent, so it stays
                            // set even if the send fails.
                            parentActivity.getSharedPreferencesUtilities().writePreferences("UserSharedBaby", true);

                            // The network call runs on the application's executor, not on the UI
                            // thread.
                            getApplication().getGeneralMultipleThreadExecutor().execute(new RunnableElephant() {
                                @Override
                                public void run() {
                                    Long tic = System.currentTimeMillis();

                                    try {

                                        parentActivity.getActiveBabyRetrofitClient().shareBabyThroughEmail(new ShareBabyByEmailRequest(parentActivity.getActiveBabyUuid(), email.toString()));

                                        // The view is null once the fragment has lost its view, so
                                        // no confirmation is shown in that case.
                                        View rootView = getView();
                                        if (rootView != null) {
                                            Snackbar.make(rootView, getString(R.string.settings_email_sent_successfully) + " " + email.toString() + "!", Snackbar.LENGTH_LONG).show();
                                        }

                                        /**
                                         * TRACK
                                         */
                                        parentActivity.trackEvent("Social", "Baby Access shared to other caregiver");

                                    } catch (Exception ex) {
                                        if (getView() != null) {
                                            Snackbar.make(getView(), getString(R.string.settings_email_we_couldnt_send_the_email), Snackbar.LENGTH_SHORT).show();
                                        }

                                        // A failure is logged twice: once with the message and
                                        // once with the full stack trace.
                                        LoggingUtilities.LogError(ProfileFragment.class.getSimpleName(), ex.getMessage());
                                        LoggingUtilities.LogError(ProfileFragment.class.getSimpleName(), Log.getStackTraceString(ex));
                                    }

                                    // The elapsed time covers the request and any snackbar,
                                    // whether the send succeeded or failed.
                                    System.out.println((System.currentTimeMillis() - tic) + " required milliseconds to send an email and get the confirmation on the device");
                                }
                            });
                        }
                    }
                })
                .show();

        babySharePositiveButton = babyShareWithPartnerDialog.getActionButton(DialogAction.POSITIVE);
    }

    /**
     * Starts onboarding with false to add another baby.
     */
    @OnClick(R.id.fragment_profile_add_another_baby)
    void onAddBabyClick() {
        startActivity(OnboardingActivity.makeIntent(context, false));
    }

    //region Misc.
    @Override
    protected void onBabyEventModification(Context context, Intent intent) {

    }

    /**
     * Keeps the first manager found. Later calls do not replace it.
     */
    private void assignFragmentManager(BaseActivity activity)
    {
        if(fragmentManager == null)
        {
            fragmentManager = activity.getSupportFragmentManager();
        }
    }
    //endregion

    //region "On view modified" callbacks.
    @Override
    protected void onCurrentBabyModification(Baby baby) {

        // The base handling runs first. After that, only the name, birthdate and age are refreshed
        // from the changed baby, and the metrics and picture stay as they were.
        super.onCurrentBabyModification(baby);

        updateBabyNameCaption(baby.getBabyName());
        updateBabyBirthdate(baby.getDateOfBirthMillis());
        updateBabyAgeTextView();
    }
    //endregion

    public void updateBabyNameCaption(String babyName)
    {
        babyNameCaption.setText(babyName);
    }
}
