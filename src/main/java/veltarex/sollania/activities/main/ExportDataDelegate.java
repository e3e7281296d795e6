/*
 * Shows a dialog explaining data export, with a gender-specific paragraph appended, and an email
 * input pre-filled with the active user's email. A valid entry starts ExportBabyDataRunnable on
 * the executor for the baby uuid given at construction, passing along the stored callback. An
 * invalid entry only shows a snackbar.
 */
package veltarex.sollania.activities.main;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.Exporting.ExportBabyDataCallback;
import veltarex.sollania.babyevent.Exporting.ExportBabyDataRunnable;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.InputUtilities;

public class ExportDataDelegate {

    final BaseActivity baseActivity;
    final String babyUuid;
    /**
     * Passed unchanged to each export runnable, which reports the export result through it.
     */
    final ExportBabyDataCallback exportBabyDataCallback;

    public ExportDataDelegate(BaseActivity baseActivity, String babyUuid, ExportBabyDataCallback exportBabyDataCallback) {
        this.baseActivity = baseActivity;
        this.babyUuid = babyUuid;
        this.exportBabyDataCallback = exportBabyDataCallback;
    }

    public void showExportDataDialog() {
        String explanation = baseActivity.getString(R.string.export_data_explanation);
        String genderSpecificMessage;
        SollaNiaUser user = baseActivity.getUserDao().getActiveUser();
        // Only Female selects the female text. Male, any other gender value, and a missing user or
        // gender all use the male text.
        if (user != null && user.getGender() != null) {
            switch (user.getGender()) {
                case Female:
                    genderSpecificMessage = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_female);
                    break;
                case Male:
                    genderSpecificMessage = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
                    break;
                default:
                    genderSpecificMessage = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
                    break;
            }
        } else {
            genderSpecificMessage = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
        }
        // A blank line separates the general explanation from the gender-specific paragraph.
        explanation += "\n \n" + genderSpecificMessage;

        // The false argument disallows empty input in this library's input API, so the callback is
        // not reached with an empty field.
        new MaterialDialog.Builder(baseActivity)
                .content(explanation)
                .positiveText(R.string.activity_baby_settings_export_data_dialog_positive)
                .negativeText(R.string.activity_baby_settings_export_data_dialog_negative)
                .input(baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_hint),
                        baseActivity.getUserDao().getActiveUserEmail(),
                        false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                String emailToUse = input.toString();
                                // A valid email hands the export to the executor so the dialog
                                // callback does not block the main thread. Otherwise a long
                                // snackbar anchored to the event banner list reports the invalid
                                // address, and no export starts.
                                if (InputUtilities.isValidEmail(emailToUse)) {
                                    //Send data
                                    baseActivity.getMultipleThreadExecutorService().execute(
                                            new ExportBabyDataRunnable(baseActivity.getSollaNiaApplication(),
                                                    emailToUse, babyUuid, exportBabyDataCallback));
                                } else {
                                    //Show error
                                    Snackbar.make(baseActivity.getEventBannerRecyclerView(),
                                            baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_error_invalid_email),
                                            Snackbar.LENGTH_LONG)
                                            .show();
                                }
                            }
                        }).show();
    }
}
