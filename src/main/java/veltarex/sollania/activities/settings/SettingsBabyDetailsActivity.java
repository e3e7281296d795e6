/*
 * Settings screen for one baby, identified by the UUID extra from makeIntent, with two actions:
 * deleting the profile and exporting the baby's data by email. Deleting marks the baby for
 * synchronization and asks the uploader to check pending uploads. If no babies remain, it reopens
 * the onboarding splash with a profile-deleted snackbar. Exporting asks for an email, prefilled
 * with the active user's, and runs an ExportBabyDataRunnable on a thread pool. The runnable
 * reports back through onExportSuccess or onExportFailure, which show a snackbar.
 */
package veltarex.sollania.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.activities.onboarding.OnboardingSplashActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyUploaderReceiver;
import veltarex.sollania.babyevent.Exporting.ExportBabyDataCallback;
import veltarex.sollania.babyevent.Exporting.ExportBabyDataRunnable;
import veltarex.sollania.babypicture.BabyPicture;
import veltarex.sollania.crashorbug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.BugReportUtilities;
import veltarex.sollania.utilities.InputUtilities;

public class SettingsBabyDetailsActivity extends BaseSubSettingsActivity implements ExportBabyDataCallback{
    public final static String BABY_UUID_EXTRA_KEY = "babyUUID";

    private String babyUuid;
    Baby baby;
    BabyPicture babyPicture;
    String userEmail;
    ExportBabyDataCallback exportBabyDataCallback;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_baby_details;
    }

    public static Intent makeIntent(Context context, String babyUuid){
        Intent intent = new Intent(context, SettingsBabyDetailsActivity.class);
        intent.putExtra(BABY_UUID_EXTRA_KEY, babyUuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inside the anonymous dialog callback, this refers to the callback object, so the
        // activity is kept in a field to be passed as the export callback.
        exportBabyDataCallback = this;

        babyUuid = getIntent().getStringExtra(BABY_UUID_EXTRA_KEY);
        // The baby is looked up by the UUID extra, and its name becomes the toolbar title.
        baby = getBabyDao().getBaby(babyUuid);
        babyPicture = getBabyPictureDao().getBabyPicture(babyUuid);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(baby.getBabyName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Used as the prefilled address in the export dialog.
        userEmail = getUserDao().getActiveUserEmail();
    }


    @OnClick(R.id.activity_settings_baby_details_delete_container)
    void onDeleteProfileClick(){
        new MaterialDialog.Builder(context)
            .content(R.string.activity_baby_settings_delete_profile_dialog_content)
            .positiveText(R.string.activity_baby_settings_delete_profile_dialog_positive)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    getBabyDao().deleteBabyAndMarkAsRequiringSynchronization(babyUuid);
                    // Run right after the deletion, so another baby becomes active if the deleted
                    // one was the active one.
                    getBabyDao().safelyEnsureOneBabyIsActive();
                    // Tells the uploader receiver to check for babies needing upload, so the
                    // deletion marked above can be synchronized.
                    safelySendBroadcast(BabyUploaderReceiver.makeIntent(context, BabyUploaderReceiver.IntentActions.CHECK_IF_BABIES_NEED_UPLOADING));

                    // Zero remaining babies means the user has no profile left. The splash is
                    // opened with the profile-deleted snackbar flag, and the splash itself only
                    // stays open when no babies exist.
                    if(getBabyDao().countExcludingDeleted() == 0){
                        startActivity(OnboardingSplashActivity.makeIntentAllBabiesDeleted(context));
                    }

                    // Result code 182 is returned to the opener whether or not the splash was
                    // started.
                    setResult(182);
                    finish();
                }
            })
            .negativeText(R.string.activity_baby_settings_delete_profile_dialog_negative)
            .show();
    }

    @OnClick(R.id.settings_baby_details_export_container)
    void onExportDataClick(){
        SollaNiaUser user = getSollaNiaApplication().getUserDao().getActiveUser();
        final String dialogContent;

        // A missing user or gender falls back to the male wording without reporting anything.
        if (user == null || user.getGender() == null){
            dialogContent = getString(R.string.activity_baby_settings_export_data_dialog_content_male);
        }else {
            switch (user.getGender()){
                case Male:
                    dialogContent = getString(R.string.activity_baby_settings_export_data_dialog_content_male);
                    break;
                case Female:
                    dialogContent = getString(R.string.activity_baby_settings_export_data_dialog_content_female);
                    break;
                // A gender value that is neither Male nor Female still gets the male wording, but
                // it is also reported as a bug so the unexpected value surfaces.
                default:
                    dialogContent = getString(R.string.activity_baby_settings_export_data_dialog_content_male);
                    BugReportUtilities.saveBugAndSendIt(
                        getSollaNiaApplication(),
                        new Exception("Gender is invalid"),
                        IssueType.Bug
                    );
            }
        }


        new MaterialDialog.Builder(context)
            .content(dialogContent)
            .positiveText(R.string.activity_baby_settings_export_data_dialog_positive)
            .negativeText(R.string.activity_baby_settings_export_data_dialog_negative)
            .input(getString(R.string.activity_baby_settings_export_data_dialog_hint), userEmail, false, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence emailInput) {
                    String email = emailInput.toString();

                    // An invalid address only shows an error snackbar, and no export is started.
                    if(!InputUtilities.isValidEmail(email)){
                        Snackbar.make(
                            toolbar,
                            getString(R.string.activity_baby_settings_export_data_dialog_error_invalid_email),
                            Snackbar.LENGTH_LONG
                        ).show();
                    } else {
                        // The export runs off the main thread and reports back through
                        // onExportSuccess or onExportFailure on this activity.
                        getMultipleThreadExecutorService().execute(
                            new ExportBabyDataRunnable(getSollaNiaApplication(), email, babyUuid, exportBabyDataCallback)
                        );
                    }
                }
            })
            .show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onExportSuccess(String emailToReceiveData) {
        Snackbar.make(
            toolbar,
            getString(R.string.activity_baby_settings_export_data_callback_success).replace("{}", emailToReceiveData),
            Snackbar.LENGTH_LONG
        ).show();
    }

    @Override
    public void onExportFailure() {
        Snackbar.make(
            toolbar,
            getString(R.string.activity_baby_settings_export_data_callback_failure),
            Snackbar.LENGTH_LONG
        ).show();
    }
}
