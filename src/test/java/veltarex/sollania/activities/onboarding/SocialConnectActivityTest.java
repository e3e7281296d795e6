package veltarex.sollania.activities.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Supplier;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.chrometab.ChromeTabActivity;
import veltarex.sollania.sharedcomponents.authentication.GoogleConnectUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Social connect, reached from the onboarding splash: Facebook and Google sign-in end without a
 * user, through the callbacks the screen registers, and the screen stays open and usable.
 */
public class SocialConnectActivityTest extends SollaNiaTestCase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper until the lookup finds something (at most 5 s): the work runs on other threads. */
    private static <T> T await(Supplier<T> lookup) {
        T found = null;
        for (long deadline = System.currentTimeMillis() + 5000; found == null && System.currentTimeMillis() < deadline; ) {
            SystemClock.sleep(20);
            idle();
            found = lookup.get();
        }
        return found;
    }

    @Test
    public void facebookAndGoogleSignInEndWithoutAUserAndTheScreenStays() {
        OnboardingSplashActivity splash = Robolectric.buildActivity(OnboardingSplashActivity.class).setup().get();
        click(splash.findViewById(R.id.onboarding_splash_facebook_button_container));
        Intent connect = shadowOf(splash).getNextStartedActivity();
        assertEquals(SocialConnectActivity.class.getName(), connect.getComponent().getClassName());
        assertFalse(splash.isFinishing());

        SocialConnectActivity social = Robolectric.buildActivity(SocialConnectActivity.class, connect).setup().get();
        assertEquals(social.getString(R.string.social_connect_title_account_creation), social.getSupportActionBar().getTitle());

        // Facebook: its login screen opens, and the user backs out of it.
        click(social.findViewById(R.id.activity_onboarding_social_connect_facebook_container));
        ShadowActivity.IntentForResult facebook = shadowOf(social).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        shadowOf(social).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(application().reportLifecycleAndTrackingLogEntries().contains("Facebook Token Flow Canceled"));

        // Google: the sign-in screen opens, and its client finds no Play services on this device:
        // the library's own "missing" dialog (the code gives no failure listener), which the user
        // closes. The sign-in screen then comes back without an account: nobody is signed in.
        click(social.findViewById(R.id.activity_onboarding_social_connect_google_container));
        ShadowActivity.IntentForResult google = shadowOf(social).getNextStartedActivityForResult();
        assertEquals(GoogleConnectUtilities.REQUEST_CODE, google.requestCode);
        DialogFragment missing = await(() -> (DialogFragment) social.getSupportFragmentManager()
                .findFragmentByTag("GooglePlayServicesErrorDialog"));
        missing.getDialog().cancel();
        idle();
        shadowOf(social).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(application().getUserDao().getActiveUser());
        assertFalse(social.getGoogleApiClient(social).isConnected());

        // A long press on the toolbar signs out of Google: the client never connected, so the
        // code's own error message ends it.
        social.findViewById(R.id.activity_toolbar).performLongClick();
        TextView message = await(() -> social.findViewById(android.support.design.R.id.snackbar_text));
        assertEquals(social.getString(R.string.oops_something_went_wrong), message.getText().toString());

        // The screen stays open and usable: the terms open.
        assertFalse(social.isFinishing());
        shadowOf(social).clearNextStartedActivities();
        click(social.findViewById(R.id.social_connect_terms_and_conditions_container));
        assertEquals(ChromeTabActivity.class.getName(), shadowOf(social).getNextStartedActivity().getComponent().getClassName());
    }
}
