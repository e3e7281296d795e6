package veltarex.sollania.activities.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.feedback.Feedback;
import veltarex.sollania.feedback.FeedbackReceiver;
import veltarex.sollania.R;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.InputUtilities;

public class FeedbackActivity extends BaseActivity {

    public enum Situation {
        LongGoneUser
    }

    public enum IntentKey {
        Situation
    }

    @BindView(R.id.root_layout) ViewGroup rootLayout;
    @BindView(R.id.feedback_activity_email_field) EditText emailField;
    @BindView(R.id.feedback_activity_feedback_field) EditText feedbackField;

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        return intent;
    }

    public static Intent makeIntent(Context context, Situation situation, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        intent.putExtra(IntentKey.Situation.name(), situation.name()); // report context situation in feedback

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.feedback_activity_title);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_bright);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "{}" placeholder in the hint text is replaced with the active baby's name.
        feedbackField.setHint(context.getString(R.string.feedback_activity_content_hint).replace("{}", getBabyDao().getActiveBabyName()));

        SollaNiaUser activeUser = getUserDao().getActiveUser();
        // The email is prefilled only when an active user with a non-null email exists; the field
        // stays editable.
        if (activeUser != null && activeUser.getEmail() != null) {
            emailField.setText(activeUser.getEmail());
        }

        feedbackField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the editor action should close the keyboard, it submits the form like the
                // send button. Returning true consumes the action.
                if (HardwareUtilities.shouldKeyCollapseKeyboard(actionId)) {
                    onSendContainerClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick(R.id.feedback_activity_send_button_container)
    public void onSendContainerClick() {
        String email = emailField.getText().toString();
        // An empty email is accepted. Only a non-empty, invalid email blocks sending.
        if (!email.isEmpty() && !InputUtilities.isValidEmail(email)) {
            Snackbar.make(rootLayout, getString(R.string.settings_invalid_email), Snackbar.LENGTH_SHORT).show();
            return;
        }

        // The keyboard is hidden only after validation passes, so an invalid email leaves it open
        // for correction.
        HardwareUtilities.hideKeyboard(activity, rootLayout);

        String feedbackContent = feedbackField.getText().toString();

        // Replace the new line characters with <br/>
        feedbackContent = feedbackContent.replaceAll("\\n", "<br />");

        // Empty feedback is neither saved nor confirmed, but the email check above still runs
        // first.
        if (feedbackContent != null && !feedbackContent.isEmpty()) {
            String appVersion = HardwareUtilities.getAppVersion(activity.getSollaNiaApplication());
            String country = HardwareUtilities.getCountryCode(activity);
            // This is the three-letter ISO 639 code, for example "eng" rather than "en".
            String language = activity.getResources().getConfiguration().locale.getISO3Language();
            String deviceType = "And";
            String situation = getIntent().getStringExtra(IntentKey.Situation.name());

            Feedback feedback = new Feedback();
            // The OS version is the API level as text, for example "23".
            feedback.setVersionOs(String.valueOf(Build.VERSION.SDK_INT));
            feedback.setEmail(email);
            // The body is the optional long-gone marker, then the package line, then the user text
            // with line breaks turned into "<br />". For example, "hi\nthere" becomes "hi<br
            // />there".
            feedback.setFeedback((situation != null && situation.equals(Situation.LongGoneUser.name())
                            ? "<br /> <b> (Feedback was given after the long-gone user notification was presented to this user) </b> <br />"
                            : "")
                            + "<br /> Application package: " + context.getPackageName() + "<br /> <br />"
                            + feedbackContent + "<br />" + "<br />");
            feedback.setLanguage(language);
            feedback.setBabyUuid(getActiveBabyUuid());
            feedback.setCountry(country);
            feedback.setDeviceType(deviceType);
            feedback.setAppVersionCode(appVersion);
            feedback.setIsFeedbackRequiresUploading(true);
            feedback.setResponseRequested(false);
            feedback.setDevice(HardwareUtilities.getDeviceName());

            // Every comma in the preference map's text becomes a line break. For example, "{a=1,
            // b=2}" becomes "{a=1<br /> b=2}".
            feedback.setExtraUserInfo("<br />User has purchased any ad-free product: " + activity.getSharedPreferencesUtilities().hasUserPurchasedAnyAdFreeProduct()
                    + "<br />User has purchased awesome version product: " + activity.getSharedPreferencesUtilities().hasUserPurchasedAwesomeVersion()
                    + "<br />Device name: " + HardwareUtilities.getDeviceName()
                    + "<br /><br /><br /> /////////////////////////////////// <br /><br />"
                    + sharedPreferencesUtilities.getPreferenceMap().toString().replaceAll(",", "<br />")
                    + "<br />" + activity.getSollaNiaApplication().reportLifecycleAndTrackingLogEntries());

            activity.getSollaNiaApplication().getFeedbackDao().saveOrUpdateFeedback(feedback);

            Snackbar.make(rootLayout, activity.getString(R.string.feedback_activity_thanks_snackbar), Snackbar.LENGTH_LONG).show();
            // Clearing the field makes a repeated send hit the empty check and not store a
            // duplicate.
            feedbackField.setText("");
            safelySendBroadcast(FeedbackReceiver.makeIntent(activity, FeedbackReceiver.IntentActions.CHECK_IF_FEEDBACKS_NEED_UPLOADING));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                HardwareUtilities.hideKeyboard(context, getCurrentFocus());
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
