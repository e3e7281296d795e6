/*
 * Runs the first onboarding screen. On create it sends anyone who already has a non-deleted baby
 * straight to the main screen; everyone else sees a horizontally snapping carousel of five
 * reviews, starting at a random one. Facebook login results come back through onActivityResult and
 * go to the callback registered in onCreate, which leads to
 * onFacebookConnectionToSollaNiaServerSuccess. From there, and from the next button, the user
 * moves on to the main screen or to the full onboarding, and this screen is finished so back does
 * not return to it.
 */
package veltarex.sollania.activities.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.onboarding.ReviewRecyclerView.SplashReview;
import veltarex.sollania.activities.onboarding.ReviewRecyclerView.SplashReviewAdapter;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.authentication.FacebookConnectUtilities;
import veltarex.sollania.sharedcomponents.SnappyRecyclerView;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.FlingGestureInterceptor;
import veltarex.sollania.sharedcomponents.wall.cards.Summary.SnappyRecyclerViewFlingCallback;
import veltarex.sollania.sharedcomponents.wall.SnappyRecyclerViewScrollListener;
import veltarex.sollania.utilities.HardwareUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

public class OnboardingSplashActivity extends GenericOnboardingActivity{
    public static final String KEY_SHOW_PROFILE_DELETED_SNACKBAR = "ShowProfileDeletedSnackbar";

    CallbackManager facebookCallbackManager;
    @BindView(R.id.activity_onboarding_parent_coordinator_layout) CoordinatorLayout rootCoordinatorLayout;
    @BindView(R.id.activity_splash_onboarding_recyclerview) SnappyRecyclerView snappyRecyclerView;

    List<SplashReview> splashReviews = new ArrayList<>();
    boolean activityShouldBeStopped;

    ThreadPoolExecutor babyDaoBugExecutorFromVersion170DueToDbUpgrade;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding_splash;
    }

    public static Intent makeIntent(Context context){
        return new Intent(context, OnboardingSplashActivity.class);
    }

    public static Intent makeIntentNewActivityTask(Context context){
        Intent toReturn = makeIntent(context);
        toReturn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return toReturn;
    }


    public static Intent makeIntentAllBabiesDeleted(Context context){
        Intent toReturn = makeIntent(context);
        toReturn.putExtra(KEY_SHOW_PROFILE_DELETED_SNACKBAR, true);

        return toReturn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Baby> babiesNotDeleted = getBabyDao().getAllBabiesExcludingDeleted();

        // A null or empty list keeps the user in onboarding. A single non-deleted baby is enough
        // to skip it, and the return stops the carousel setup from running on a finishing
        // activity.
        if (babiesNotDeleted != null && babiesNotDeleted.size() > 0) {
            finish();
            startActivity(MainActivity.makeIntentPlainVanilla(context));
            return;
        }

        facebookCallbackManager = CallbackManager.Factory.create();

        // This screen offers Facebook login directly, so opening it counts as having seen the
        // social connect prompt.
        sharedPreferencesUtilities.recordSeenSocialConnectPrompt();

        /* Show the "profile deleted" snackbar when requested by the intent */
        boolean showSnackbar = getIntent().getBooleanExtra(KEY_SHOW_PROFILE_DELETED_SNACKBAR, false);
        if (showSnackbar) {
            Snackbar.make(rootCoordinatorLayout, "Profile deleted", Snackbar.LENGTH_LONG).show();
        }

        // The callback handles login results only if onActivityResult forwards them to
        // facebookCallbackManager. That is why the manager is created before registration and kept
        // in a field.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, FacebookConnectUtilities.makeFacebookCallback(activity, rootCoordinatorLayout));

        // The review order must match the five avatar drawables and string pairs. The random start
        // position below assumes exactly five entries.
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_1_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_1).setReview(getString(R.string.onboarding_review_1_text)));
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_2_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_2).setReview(getString(R.string.onboarding_review_2_text)));
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_3_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_3).setReview(getString(R.string.onboarding_review_3_text)));
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_4_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_4).setReview(getString(R.string.onboarding_review_4_text)));
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_5_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_5).setReview(getString(R.string.onboarding_review_5_text)));

        SplashReviewAdapter splashReviewAdapter = new SplashReviewAdapter(splashReviews, snappyRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        SnappyRecyclerViewFlingCallback snappyRecyclerViewFlingCallback = new SnappyRecyclerViewFlingCallback(activity);
        snappyRecyclerView.setSnappyRecyclerViewFlingCallback(snappyRecyclerViewFlingCallback);
        // The interceptor is wired to both the layout manager and the fling callback, so a
        // detected fling can be turned into a snap to a whole review.
        final FlingGestureInterceptor flingGestureInterceptor = new FlingGestureInterceptor(snappyRecyclerView, linearLayoutManager, snappyRecyclerViewFlingCallback);
        final GestureDetectorCompat reviewGestureDetector = new GestureDetectorCompat(activity, flingGestureInterceptor);
        snappyRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning the detector's result consumes touches the interceptor handles, such
                // as a fling. Those touches then skip the view's own touch handling, and unhandled
                // touches pass through.
                return reviewGestureDetector.onTouchEvent(motionEvent);
            }
        });
        snappyRecyclerView.setOnScrollListener(new SnappyRecyclerViewScrollListener(linearLayoutManager, snappyRecyclerView, activity, 16));

        snappyRecyclerView.setLayoutManager(linearLayoutManager);
        snappyRecyclerView.setAdapter(splashReviewAdapter);

        int position = new Random().nextInt(5);
        // nextInt(5) yields 0 to 4, a valid index for the five reviews. For example, 2 starts the
        // carousel on the third review.
        snappyRecyclerView.scrollToPosition(position);

        // Logs which review was shown first, zero-based (position 2 is tracked as "Review #2"),
        // together with the device language, so each starting review can be compared.
        trackEvent("Experiment", "Review #" + position, "Language: " + HardwareUtilities.getIso3Language(activity));
    }

    @Override
    public void onFacebookConnectionToSollaNiaServerSuccess() {
        // Babies are counted again here instead of reusing the check from onCreate, so the count
        // reflects the data after the connection. With at least one baby the user skips
        // onboarding.
        if (activity.getSollaNiaApplication().getBabyDao().countExcludingDeleted() > 0) {
            startActivity(MainActivity.makeIntentPlainVanilla(activity));
            finish();
        }
        else{
            // With no babies, the user continues exactly as if they had tapped next, which also
            // finishes this screen.
            onNextClick();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The manager is null when onCreate returned early because babies already existed, so
        // forwarding is skipped in that case.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.activity_splash_onboarding_next_button) void onNextClick(){
        // The splash is finished after the onboarding starts, so pressing back from onboarding
        // does not return here.
        startActivity(OnboardingActivity.makeIntent(this, true));
        OnboardingSplashActivity.this.finish();
    }

    @OnClick(R.id.onboarding_splash_facebook_button_container) void onFacebookButtonClick(){
        // The splash is not finished here, so backing out of the social connect screen returns to
        // the carousel.
        startActivity(SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromOnboarding));
    }
}
