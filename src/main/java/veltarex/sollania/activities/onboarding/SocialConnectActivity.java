/*
 * Offers sign-in with Facebook or Google. The screen can be opened from onboarding, settings, a
 * dashboard card or the forum, and only the title changes with the situation. Facebook results
 * reach the callback registered in onCreate through onActivityResult. Both providers' success
 * hooks end in handleSuccessfulConnect, which sends the user to the main screen if non-deleted
 * babies exist and to onboarding if not. Each destination carries a snackbar message, and this
 * screen is then finished.
 */
package veltarex.sollania.activities.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import veltarex.sollania.base.IntentDecoratorAndReader;
import veltarex.sollania.activities.chrometab.ChromeTabActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.authentication.FacebookConnectUtilities;
import veltarex.sollania.sharedcomponents.authentication.GoogleConnectUtilities;

public class SocialConnectActivity extends GenericOnboardingActivity {
    /**
     * Extra key holding the SocialConnectSituation that makeIntent stores as a Serializable.
     */
    private static final String SITUATION_KEY = "SituationKey";

    public enum SocialConnectSituation{
        EnterFromOnboarding,
        EnterFromSettings,
        EnterFromDashboardCard,
        EnterFromForum
    }

    @BindView(R.id.activity_onboarding_parent_coordinator_layout)
    CoordinatorLayout rootCoordinatorLayout;

    @BindView(R.id.activity_social_connect_rationale_textview)
    TextView rationaleTextview;

    @BindView(R.id.activity_social_connect_privacy_policy)
    TextView privacyPolicyTextview;

    CallbackManager facebookCallbackManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding_social_connect;
    }

    public static Intent makeIntent(Context context, SocialConnectSituation situation) {
        Intent intent = new Intent(context, SocialConnectActivity.class);
        // The enum is stored as a Serializable extra, and onCreate reads it back with
        // getSerializableExtra.
        intent.putExtra(SITUATION_KEY, situation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleFacebookConnectVisibilityAndCallback();

        // The intent is expected to come from makeIntent, which always sets the situation. Only
        // EnterFromOnboarding gets the account-creation title, and the other three situations
        // share the sign-in title.
        String title = getIntent().getSerializableExtra(SITUATION_KEY).equals(SocialConnectSituation.EnterFromOnboarding)
                ? getString(R.string.social_connect_title_account_creation)
                : getString(R.string.social_connect_title_sign_in);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // The rationale and privacy strings contain HTML markup. They are parsed into spans so the
        // formatting shows in the TextViews.
        rationaleTextview.setText(Html.fromHtml(getString(R.string.social_connect_rationale)), TextView.BufferType.SPANNABLE);
        privacyPolicyTextview.setText(Html.fromHtml(getString(R.string.social_connect_privacy_policy_implicit_agreement)), TextView.BufferType.SPANNABLE);


    }

    private void handleFacebookConnectVisibilityAndCallback() {
        // The manager must exist before registration and before any result arrives.
        // onActivityResult skips forwarding while it is null.
        facebookCallbackManager = CallbackManager.Factory.create();
        sharedPreferencesUtilities.recordSeenSocialConnectPrompt();

        LoginManager.getInstance().registerCallback(facebookCallbackManager, FacebookConnectUtilities.makeFacebookCallback(activity, rootCoordinatorLayout));

    }

    @Override
    public void onFacebookConnectionToSollaNiaServerSuccess() {
        handleSuccessfulConnect();
    }

    protected void handleSuccessfulConnect(){
        Intent intent;

        // This is counted after the server connection, so it reflects whatever babies are stored
        // locally at that point. Deleted ones are not counted.
        long numberOfBabiesAdded = activity.getSollaNiaApplication().getBabyDao().countExcludingDeleted();

        if (numberOfBabiesAdded > 0){
            intent = MainActivity.makeIntentPlainVanilla(activity);
            // The decorated message tells the main screen which success snackbar to show, the
            // variant for an account that already has babies.
            intent = IntentDecoratorAndReader.decorate(
                    intent,
                    IntentDecoratorAndReader.SnackbarMessageToDisplay.SuccessfulSocialConnectWithBabies
            );

        } else {
            // With no babies the user is sent into onboarding, decorated with the without-babies
            // success message.
            intent = OnboardingActivity.makeIntent(activity, true);
            intent = IntentDecoratorAndReader.decorate(
                    intent,
                    IntentDecoratorAndReader.SnackbarMessageToDisplay.SuccessfulSocialConnectWithoutBabies
            );
        }

        startActivity(intent);
        // This screen is finished so back from the destination does not return to the login
        // prompt.
        finish();
    }

    @OnClick(R.id.activity_onboarding_social_connect_facebook_container)
    void onFacebookButtonClick() {
        trackEvent("Facebook", "Facebook Login Button Click", this.getClass().getSimpleName());

        makeDefaultFacebookLoginRequest();
    }

    @OnClick(R.id.activity_onboarding_social_connect_google_container)
    void onGoogleButtonClick() {
        trackEvent("Google", "Google Login Button Click", this.getClass().getSimpleName());

        // The Google result arrives later through onGoogleConnectionToSollaNiaServerSuccess, not
        // through the Facebook callback manager.
        GoogleConnectUtilities.startGoogleConnectFlow(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(facebookCallbackManager != null) {
            // Forwards the activity result so the Facebook SDK can complete its login and call the
            // registered callback.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGoogleConnectionToSollaNiaServerSuccess() {
        handleSuccessfulConnect();
    }

    @OnLongClick(R.id.activity_toolbar)
    boolean onToolbarLongClick() {
        // A long press on the toolbar signs out of Google. Returning true consumes the long click.
        GoogleConnectUtilities.logout(activity);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The up arrow just closes this screen and returns to whichever screen opened it,
            // instead of navigating to a declared parent.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.social_connect_terms_and_conditions_container)
    public void onTermsAndConditionsClick() {
        startActivity(ChromeTabActivity.makeIntent(activity, "http://app-docs.example/privacy-policy"));
    }
}
