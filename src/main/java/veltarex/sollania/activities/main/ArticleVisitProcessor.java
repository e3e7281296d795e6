/*
 * Decides on resume, off the main thread, whether to offer a partner newsletter signup after a
 * Chrome-tab visit. If the visit is not yet marked processed, the last visited URL's host contains
 * "bundoo", and that partner's dialog has not been shown, it reads the active user's email and the
 * active baby's birth date and posts a dialog to the main thread. The dialog's buttons update two
 * shared-preference flags: "visit processed" and "dialog shown" keyed by "bundoo". Registration
 * runs back on the executor.
 */
package veltarex.sollania.activities.main;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.chrometab.ChromeTabActivity;
import veltarex.sollania.activities.event.BundooNewsletterDialog;
import veltarex.sollania.debugging.RunnableElephant;
import veltarex.sollania.debugging.RunnablePencil;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.InputUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class ArticleVisitProcessor {

    /**
     * Host activity that supplies the executor, main-thread handler, preferences, user DAO and
     * network client, and that holds the shown dialog in its materialDialog field.
     */
    MainActivity mainActivity;

    public ArticleVisitProcessor(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    public void onResume() {
        // Runs on the executor because the preference reads, the DAO lookup and the baby data are
        // fetched here before any UI work.
        mainActivity.getMultipleThreadExecutorService().execute(new RunnablePencil() {
            @Override
            public void run() {
                try {
                    if (!mainActivity.getSharedPreferencesUtilities().isChromeTabPartnerVisitProcessed()) {
                        String lastUrl = mainActivity.getSharedPreferencesUtilities().getChromeTabPartnerVisitLastUrl();
                        // With no recorded URL there is nothing to process, so no dialog is shown
                        // and no flag changes.
                        if (lastUrl == null || lastUrl.isEmpty()) {
                            return;
                        }

                        Uri uri = Uri.parse(lastUrl);
                        String host = uri.getHost();

                        // detect Bundoo
                        if (host.contains("bundoo")) {
                            // The "bundoo" shown flag stops the dialog from appearing again once
                            // the user has refused it or attempted a signup.
                            if (!mainActivity.getSharedPreferencesUtilities().isPartnerNewsletterDialogShown("bundoo")) {
                                SollaNiaUser currentUser = mainActivity.getUserDao().getActiveUser();
                                // Falls back to an empty string when there is no active user or
                                // the user has no email, so the input field is simply left blank.
                                String email = currentUser != null && currentUser.getEmail() != null ?
                                        currentUser.getEmail() : "";

                                // Formats the baby's birth millis as three slash-separated parts,
                                // month first, which is the order the positive handler later
                                // splits the field back into.
                                String birthDateStr = new DateTime(mainActivity.getActiveBaby().dateOfBirthMillis).toString("MM/dd/YYYY");

                                final String finalEmail = email;

                                // The dialog touches views, so it is built on the main thread
                                // through the activity's handler rather than on this executor
                                // thread.
                                mainActivity.getMainThreadHandler().post(new RunnableElephant() {
                                    @Override
                                    public void run() {
                                        showBundooNewsletterDialog(finalEmail, birthDateStr);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure during the check is logged and swallowed, and no dialog appears
                    // for that resume.
                    LoggingUtilities.LogError(e);
                }
            }
        });
    }

    /**
     * Builds and shows the dialog, storing it in mainActivity.materialDialog, then reads the
     * custom view back from that field to set texts, the terms link and the pre-filled values.
     */
    protected void showBundooNewsletterDialog(final String preFilledEmail, final String preFilledBirthdate) {
        int mainColor = mainActivity.getResources().getColor(R.color.BundooMainColor);

        // Because autoDismiss is turned off, the buttons do not close the dialog by themselves.
        // Each handler dismisses it explicitly, so the positive handler can leave it open when the
        // input is rejected or registration fails.
        mainActivity.materialDialog = new MaterialDialog.Builder(mainActivity)
                .title("Week-by-Week Development Emails")
                .titleColor(mainColor)
                .customView(R.layout.dialog_bundoo_custom_newsletter, true)
                .positiveText("Subscribe")
                .negativeText("No thanks")
                .positiveColor(mainColor)
                .negativeColor(mainColor)
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Refusing sets both flags, so neither this visit nor later resumes will
                        // show the dialog again.
                        mainActivity.getSharedPreferencesUtilities().setPartnerNewsletterDialogShown("bundoo", true);
                        mainActivity.getSharedPreferencesUtilities().setChromeTabPartnerVisitProcessed(true);

                        dialog.dismiss();
                        mainActivity.trackEvent("Partner Integration", "Newsletter Signup Refusal", "Bundoo");
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // Validation and the registration call run on the executor because
                        // registerBundooNewsletter returns its result map directly, blocking the
                        // calling thread.
                        mainActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                            @Override
                            public void run() {
                                BundooNewsletterDialog dialogCustomView = (BundooNewsletterDialog) dialog.getCustomView();

                                String email = dialogCustomView.getFirstInputField().getText().toString();

                                if (email == null || email.length() == 0) {
                                    email = "";
                                }

                                // An invalid email shows a snackbar and returns before any flag is
                                // set, leaving the dialog open for correction.
                                if (!InputUtilities.isValidEmail(email)) {
                                    mainActivity.showSnackbarOnMainThread(mainActivity.getString(R.string.settings_invalid_email));
                                    return;
                                }

                                String birthDateStr = dialogCustomView.getSecondInputField().getText().toString();
                                // For example, "03/15/2020" splits into month "03", day "15" and
                                // year "2020". "2020-03-15" yields a single part and is rejected.
                                String[] birthDateSplit = birthDateStr.split("/");

                                if (birthDateSplit.length != 3) {
                                    mainActivity.showSnackbarOnMainThread("Enter birth date in MM/dd/yyyy format");
                                    return;
                                }

                                String month = birthDateSplit[0];
                                String day = birthDateSplit[1];
                                String year = birthDateSplit[2];

                                Map<String, String> parameters = new HashMap<>();
                                parameters.put("email", email);
                                parameters.put("day", day);
                                parameters.put("month", month);
                                parameters.put("year", year);

                                Map<String, String> result;

                                try {
                                    result = mainActivity.getActiveBabyRetrofitClient().registerBundooNewsletter(parameters);

                                    // Success needs the "status" entry to equal "success". Any
                                    // other status shows the server's "message" text and keeps the
                                    // dialog open.
                                    if (result.get("status").equals("success")) {
                                        mainActivity.showSnackbarOnMainThread("Registration successful!");
                                        // Only a successful signup marks the visit processed. The
                                        // dismiss call follows it in this branch only.
                                        mainActivity.getSharedPreferencesUtilities().setChromeTabPartnerVisitProcessed(true);

                                        mainActivity.trackEvent("Partner Integration", "Newsletter Signup", "Bundoo");

                                        dialog.dismiss();
                                    } else {
                                        mainActivity.trackEvent("Partner Integration", "Newsletter Signup Error");
                                        mainActivity.showSnackbarOnMainThread(result.get("message"));
                                    }
                                } catch (Exception e) {
                                    // A thrown exception from the client or from reading the
                                    // result shows a generic message and is tracked as an error,
                                    // and the dialog stays open.
                                    mainActivity.showSnackbarOnMainThread("Ooops, something went wrong!");
                                    mainActivity.trackEvent("Partner Integration", "Newsletter Signup Error", "Bundoo");
                                }

                                // Reached after every registration attempt, whether it succeeded,
                                // returned an error or threw. It is not reached when the email or
                                // date check returns early.
                                mainActivity.getSharedPreferencesUtilities().setPartnerNewsletterDialogShown("bundoo", true);
                            }
                        });
                    }
                }).show();

        // customize the alert a bit
        BundooNewsletterDialog dialogCustomView = (BundooNewsletterDialog) mainActivity.materialDialog.getCustomView();

        dialogCustomView.getRootContainer();
        EditText email = dialogCustomView.getFirstInputField();
        EditText birthdate = dialogCustomView.getSecondInputField();
        TextView topText = dialogCustomView.getTopText();
        TextView termsAndConditions = dialogCustomView.getTermsAndConditionsText();

        topText.setText(Html.fromHtml("Track your pregnancy or baby's development with weekly emails from our partner - <b>Bundoo's doctors and experts.</b>"));
        termsAndConditions.setText(Html.fromHtml("I agree to Bundoo <u>Terms and Conditions</u> and <u>Privacy Policy</u>."));
        // Tapping the terms text opens the partner's privacy policy page in ChromeTabActivity.
        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.startActivity(ChromeTabActivity.makeIntent(mainActivity, "https://www.bundoo.com/privacy-policy/"));
            }
        });

        // pre-fill email and birth date
        email.setText(preFilledEmail);

        // The pre-filled date uses the same slash format the positive handler expects, so
        // accepting the defaults passes the three-part check.
        birthdate.setText(preFilledBirthdate);
    }


}
