/*
 * Walks a parent through creating a baby: name, then birth date, then sex, with each step
 * revealing the next part of the form, and finally saves the baby and hands over to the picture
 * step. The Baby held in currentlyEditedBaby is filled in field by field as each callback fires,
 * and the reveal flags keep a part of the layout from being revealed twice. A Facebook connect
 * path runs alongside. A background lookup shows the connect button when there is no active user,
 * and a login callback is registered when the user is not connected. The next button, the Facebook
 * button, or a successful connection when babies already exist ends this screen.
 */
package veltarex.sollania.activities.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.baby.BabyUploaderReceiver;
import veltarex.sollania.debugging.RunnableCitrus;
import veltarex.sollania.debugging.RunnableHospital;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.authentication.FacebookConnectUtilities;
import veltarex.sollania.sharedcomponents.authentication.SocialConnectUtilities;
import veltarex.sollania.sharedcomponents.authentication.SocialNetwork;
import veltarex.sollania.sharedcomponents.datetimepicker.OnStartDateOrTimePickedListener;
import veltarex.sollania.sharedcomponents.datetimepicker.StartDatePicker;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.BabyUtilities;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.TimeUtilities;

import org.joda.time.DateTime;

public class OnboardingActivity extends GenericOnboardingActivity implements OnStartDateOrTimePickedListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding;
    }

    /**
     * Intent extra key. onCreate reads it with a default of true, so an intent built without
     * makeIntent is treated as the first baby.
     */
    public static final String CREATE_FIRST_BABY = "CreateFirstBaby?";
    public static Intent makeIntent(Context context, boolean isFirstBaby) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.putExtra(CREATE_FIRST_BABY, isFirstBaby);
        return intent;
    }

    @BindView(R.id.activity_onboarding_parent_coordinator_layout) CoordinatorLayout rootCoordinatorLayout;
    @BindView(R.id.activity_onboarding_facebook_button_container) LinearLayout facebookConnectContainer;
    @BindView(R.id.activity_onboarding_large_container_baby_gender_and_next_button) LinearLayout genderAndNextButtonContainer;
    @BindView(R.id.activity_onboarding_boy_or_girl_caption) TextView boyOrGirlCaption;
    @BindView(R.id.activity_onboarding_baby_sex_container) LinearLayout babySexContainer;
    @BindView(R.id.activity_onboarding_boy_icon_container) FrameLayout babyBoyContainer;
    @BindView(R.id.activity_onboarding_girl_icon_container) FrameLayout babyGirlContainer;
    @BindView(R.id.activity_onboarding_baby_name_edittext) EditText editTextName;
    @BindView(R.id.activity_onboarding_baby_birthdate_button) Button birthdateButton;
    @BindView(R.id.activity_onboarding_next_button) Button nextButton;

    private boolean isFirstBaby;
    /**
     * Form progress flags. In this class they are only ever set from false to true, never back.
     */
    private boolean hasUserTypedBabyName, hasUserSelectedBirthdate, sexHasBeenSelected;
    private boolean babySexViewsHaveBeenRevealed, firstMetricsCaptionHasBeenRevealed, hasSecondMetricsBeenRevealed, hasNextButtonBeenRevealed;
    private Resources resources;
    private Baby currentlyEditedBaby;
    /**
     * Created only when the user is not connected and left null otherwise, which is why
     * onActivityResult checks it before forwarding.
     */
    CallbackManager facebookCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstBaby = (getIntent().getBooleanExtra(CREATE_FIRST_BABY, true));
        resources = getResources();

        currentlyEditedBaby = new Baby(true);
        editTextName.requestFocus();
        // A keyboard action that HardwareUtilities says should collapse the keyboard jumps
        // straight to the birth date picker, chaining the name field into the next step. Returning
        // true consumes that action.
        editTextName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (HardwareUtilities.shouldKeyCollapseKeyboard(actionId)) {
                    onBirthdateButtonClick();
                    handled = true;
                }
                return handled;
            }
        });

        handleFacebookConnectVisibilityAndCallback();

        // The active-user lookup hits the DAO off the main thread, and the result is posted back
        // through the main-thread handler because views may only be changed there. It runs after
        // the synchronous visibility choice above, so when no active user is found it can show the
        // container even after it was set to GONE.
        getMultipleThreadExecutorService().execute(new RunnableCitrus() {
            @Override
            public void run() {
                final SollaNiaUser user = getUserDao().getActiveUser();
                if (user == null) { // No active user yet: offer the Facebook connect option
                    getMainThreadHandler().post(new RunnableHospital() {
                        @Override public void run() {
                            facebookConnectContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * When already connected, the Facebook option is hidden and nothing is registered. Otherwise a
     * new callback manager is created, the prompt is recorded as seen, and the login manager gets
     * a callback that reports on rootCoordinatorLayout.
     */
    private void handleFacebookConnectVisibilityAndCallback() {
        if (userIsConnected()) {
            facebookConnectContainer.setVisibility(View.GONE);
        } else {
            facebookCallbackManager = CallbackManager.Factory.create();
            sharedPreferencesUtilities.recordSeenSocialConnectPrompt();
            LoginManager.getInstance().registerCallback(facebookCallbackManager, FacebookConnectUtilities.makeFacebookCallback(activity, rootCoordinatorLayout));
        }
    }

    /**
     * With at least one non-deleted baby already stored, onboarding is skipped by going to the
     * main screen and finishing. With zero babies the user gets a success notice and stays to
     * create one.
     */
    @Override public void onFacebookConnectionToSollaNiaServerSuccess() {
        if (activity.getSollaNiaApplication().getBabyDao().countExcludingDeleted() > 0) {
            startActivity(MainActivity.makeIntentPlainVanilla(activity));
            finish();
        } else {
            SocialConnectUtilities.notifyUsersSocialConnectSucceeded(rootCoordinatorLayout, activity, SocialNetwork.Facebook);
        }
    }

    @OnClick(R.id.activity_onboarding_facebook_button_container)
    void onFacebookButtonClick() {
        // Leaves for the social connect screen, tagged as entered from onboarding, and finishes
        // this activity so Back does not return to it.
        startActivity(SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromOnboarding));
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results come back through this activity. They are forwarded only when a
        // callback manager exists, that is, when the user was not connected at creation.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnTextChanged(R.id.activity_onboarding_baby_name_edittext)
    void onBabyNameChanged(CharSequence cs) {
        // Any text change, even clearing the field, counts as typed; an empty name is caught later
        // by onNextClick. The sex views appear once the name has changed and a date has been
        // picked, in whichever order those two happen.
        hasUserTypedBabyName = true;

        if (hasUserTypedBabyName && hasUserSelectedBirthdate && !babySexViewsHaveBeenRevealed) {
            revealBoyOrGirlViewsAndHideFacebookView();
        }

        currentlyEditedBaby.setBabyName(cs.toString());
    }

    @OnClick(R.id.activity_onboarding_baby_birthdate_button)
    void onBirthdateButtonClick() {
        // The picker opens at the current time, and the chosen date arrives in onStartDatePicked.
        // The Facebook option and the keyboard are hidden while it is up.
        StartDatePicker datePicker = StartDatePicker.newInstance(System.currentTimeMillis());
        datePicker.show(getSupportFragmentManager(), "DatePickerDialog");

        facebookConnectContainer.setVisibility(View.GONE);
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @Override public void onStartDatePicked(long dateInMillis) {
        // The reveal check mirrors onBabyNameChanged, so whichever of the two callbacks completes
        // the pair triggers it.
        hasUserSelectedBirthdate = true;
        if (hasUserTypedBabyName && hasUserSelectedBirthdate && !babySexViewsHaveBeenRevealed) {
            revealBoyOrGirlViewsAndHideFacebookView();
        }

        // The same picked instant is stored as both the birth date and the due date.
        currentlyEditedBaby = BabyUtilities.updateBabyBirthDate(currentlyEditedBaby, dateInMillis);
        currentlyEditedBaby = BabyUtilities.updateBabyDueDate(currentlyEditedBaby, dateInMillis);

        DateTime dateTime = new DateTime(dateInMillis);
        // The label uses the pattern dd/MM/YYYY: two-digit day, two-digit month, then the year,
        // separated by slashes.
        String s = dateTime.toString("dd/MM/YYYY");
        birthdateButton.setText(s);
    }

    /**
     * Only a date is collected on this screen, so time picks are ignored.
     */
    @Override public void onStartTimePicked(long dateInMillis) {}

    private void revealBoyOrGirlViewsAndHideFacebookView() {
        // The flag is set first so the two callers trigger the reveal at most once. Only the
        // gender-and-next container is changed here; the Facebook view is hidden in
        // onBirthdateButtonClick.
        babySexViewsHaveBeenRevealed = true;
        genderAndNextButtonContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.activity_onboarding_boy_icon_container)
    void onBoyContainerClick() {
        // The chosen icon is shown at full opacity and the other at half. From Lollipop up, where
        // View.setElevation exists, the chosen one is also raised to elevation 8.
        babyBoyContainer.setAlpha(1f);
        babyGirlContainer.setAlpha(.5f);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            babyBoyContainer.setElevation(8);
            babyGirlContainer.setElevation(0);
        }
        sexHasBeenSelected = true;
        // Sex is stored as the single letter M here and F in the girl handler.
        currentlyEditedBaby.setSex("M");

        // Picking a sex shows the next button, and the keyboard is then hidden.
        if (!firstMetricsCaptionHasBeenRevealed) {
            revealNextButton();
        }

        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @OnClick(R.id.activity_onboarding_girl_icon_container)
    void onGirlContainerClick() {
        babyBoyContainer.setAlpha(.5f);
        babyGirlContainer.setAlpha(1f);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            babyBoyContainer.setElevation(0);
            babyGirlContainer.setElevation(8);
        }

        sexHasBeenSelected = true;
        currentlyEditedBaby.setSex("F");

        if (!firstMetricsCaptionHasBeenRevealed) {
            revealNextButton();
        }

        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @OnClick(R.id.activity_onboarding_root_container)
    void onRootLayoutClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    private void revealNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.activity_onboarding_next_button)
    void onNextClick() {
        // Only a non-null, non-empty name lets the baby be saved; otherwise a snackbar asks for a
        // name and the screen stays.
        if (currentlyEditedBaby.getBabyName() != null && !currentlyEditedBaby.getBabyName().isEmpty()) {
            // The baby is made the only active one before counting, so the count includes it. For
            // example, a count of 1 logs a first-baby event, while a count of 3 logs a
            // second-or-more event labelled baby #3.
            getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(currentlyEditedBaby);

            Long babyCount = getBabyDao().countExcludingDeleted();
            if (babyCount == 1) {
                trackEvent("Action", "New baby, 1st");
            } else {
                trackEvent("Action", "New baby, 2nd or more", "baby #" + babyCount.toString());
            }

            // Logs the baby's age in days, computed as the day difference between now and the
            // stored birth date.
            trackEvent("Action", "New baby (age in days tracker)", Long.valueOf(DateUtilities.getDayDifference(TimeUtilities.now(), currentlyEditedBaby.dateOfBirthMillis)));

            // The upload runs in the background receiver, which uploads every baby flagged for it
            // (a new baby is). The activity then moves on to the picture step and finishes itself.
            safelySendBroadcast(BabyUploaderReceiver.makeIntent(context, "CheckIfBabiesNeedUploading"));
            startActivity(OnboardingBabyPictureActivity.makeIntent(this));
            finish();
        } else {
            Snackbar.make(rootCoordinatorLayout, getString(R.string.onboarding_please_name_baby), Snackbar.LENGTH_LONG).show();
        }
    }
}
