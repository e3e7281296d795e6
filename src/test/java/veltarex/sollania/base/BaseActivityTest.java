/*
 * Robolectric tests of behaviour every screen shares, run through SocialConnectActivity: a
 * snackbar message carried on the starting intent or on a returned result is shown, and the active
 * user becomes available after start. Screens are built with Robolectric, and idle() drains the
 * main looper so posted work runs before assertions. snackbarTexts walks the window's view tree to
 * collect the text of every snackbar on screen. The second test does not idle; it polls real time
 * for up to five seconds until the user appears.
 */
package veltarex.sollania.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.base.IntentDecoratorAndReader.SnackbarMessageToDisplay;
import veltarex.sollania.user.SollaNiaUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every screen does on its own: shows the message another screen put on its intent or its
 * result (once), and loads the active user in the background.
 */
public class BaseActivityTest extends SollaNiaTestCase {

    /**
     * Runs the tasks already queued on the main looper, so posted work such as showing a snackbar
     * has happened before the assertions that follow.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that collects the text of every view whose id is the support library's
     * snackbar text id. A screen showing two snackbars yields two strings, so callers can count
     * how many are visible, not just whether one is.
     */
    private static List<String> snackbarTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(snackbarTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aMessageOnTheIntentOrTheResultIsShownOnce() {
        Intent fromForum = IntentDecoratorAndReader.decorate(
                SocialConnectActivity.makeIntent(application(), SocialConnectActivity.SocialConnectSituation.EnterFromForum),
                SnackbarMessageToDisplay.UserNeedsToSocialConnectFirst);
        // setup() drives create, start, resume and visibility, so the message on the intent has
        // been handled before the looper is drained.
        SocialConnectActivity social = Robolectric.buildActivity(SocialConnectActivity.class, fromForum).setup().get();
        idle();
        View screen = social.getWindow().getDecorView();
        // Exactly one snackbar: the message is shown once, not once per lifecycle step.
        assertEquals(1, snackbarTexts(screen).size());
        assertTrue(snackbarTexts(screen).contains(social.getString(R.string.social_connect_user_needs_to_connect_first)));
        // Once shown, the extra is gone from the intent, so reading the intent again finds no
        // message to repeat.
        assertFalse(social.getIntent().hasExtra("SnackbarMessageToDisplay"));
        assertEquals(social.getString(R.string.social_connect_title_sign_in), social.getSupportActionBar().getTitle());

        // A screen this one started hands back its message with its result.
        Intent other = new Intent(social, SocialConnectActivity.class);
        // receiveResult below only reaches onActivityResult when a matching startActivityForResult
        // with the same intent is pending.
        social.startActivityForResult(other, 5);
        shadowOf(social).receiveResult(other, Activity.RESULT_OK,
                IntentDecoratorAndReader.decorate(new Intent(), SnackbarMessageToDisplay.UserLoggedOut));
        idle();
        assertTrue(snackbarTexts(screen).contains(social.getString(R.string.social_connect_user_logged_out)));

        // No message, nothing shown.
        int shown = snackbarTexts(screen).size();
        // Compares against the count before this result, since earlier snackbars can still be in
        // the view tree; a result with no message must add none.
        shadowOf(social).receiveResult(other, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(shown, snackbarTexts(screen).size());
    }

    @Test
    public void theActiveUserIsLoadedInTheBackground() {
        SollaNiaUser user = new SollaNiaUser();
        // Saved through the DAO as the only active user, so it is the one the screen should load.
        application().getUserDao().saveOrUpdateUserAndMakeItOnlyActiveUser(user);
        SocialConnectActivity social = Robolectric.buildActivity(SocialConnectActivity.class,
                SocialConnectActivity.makeIntent(application(), SocialConnectActivity.SocialConnectSituation.EnterFromSettings)).setup().get();

        // Polls every 20 ms for up to 5000 ms of wall time; if the user never arrives, the
        // assertion below fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (social.getActiveUser() == null && System.currentTimeMillis() < deadline) {
            SystemClock.sleep(20);
        }
        assertNotNull(social.getActiveUser());
        assertEquals(user.getUserUuid(), social.getActiveUser().getUserUuid());
        // With an active user loaded, the screen reports the user as connected.
        assertTrue(social.userIsConnected());
    }
}
