/*
 * A base for event-screen tests. Before each test it saves a new baby as the only active one and
 * keeps its UUID. Its helpers start activities, tap views, pick items from dialog lists, walk view
 * trees for text and wall rows, and poll the event DAO for that baby. Most action helpers end in
 * settle(), which mixes real sleeps with advancing the main looper, so that background work and
 * main-thread work both get time before a test asserts.
 */
package veltarex.sollania.activities.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import static org.robolectric.Shadows.shadowOf;

/** Event screens for an active baby: start a screen, tap its views, read the baby's events back. */
public abstract class EventScreenTestCase extends SollaNiaTestCase {

    /**
     * UUID of the active baby, set before each test; events() only reads this baby's events.
     */
    protected String babyUuid;

    @Before
    public void makeActiveBaby() {
        long now = System.currentTimeMillis();
        // Birth 30 days back: 30 × 86,400,000 = 2,592,000,000 ms, which is past the int maximum
        // (about 2.147 billion), so the L suffix keeps the product in long.
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(new Baby("Ana", "F", now - 30 * 86_400_000L, now, false));
        babyUuid = application().getBabyDao().getActiveBabyUuid();
    }

    /**
     * Four rounds of a 100 ms real sleep, which gives background threads time to run, then 300 ms
     * of main-looper time, which runs tasks posted or delayed into that window. In all that is
     * about 400 ms of wall clock and 1200 ms of looper time.
     */
    protected static void settle() {
        for (int i = 0; i < 4; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Rethrown unchecked so the helpers that call settle() need no throws clause.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(application(), screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume before the looper is
        // settled.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Views are clicked in the order given with a settle after each, so a view shown by an earlier
     * tap can be found by a later one; an id not on screen gives a NullPointerException.
     */
    protected static void tap(Activity activity, int... viewIds) {
        for (int viewId : viewIds) {
            activity.findViewById(viewId).performClick();
            settle();
        }
    }

    /**
     * No settle here; the new text is picked up by the next tap.
     */
    protected static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    protected static String text(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    /**
     * Polls up to 12 times, about 4.8 s of real time, and always reads at least once, even when
     * atLeast is 0. Only events whose type equals the given string are kept. The list found last
     * is returned even if it is shorter than atLeast, so the caller's assertion is what fails.
     */
    protected List<BabyEvent> events(String type, int atLeast) {
        List<BabyEvent> found = new ArrayList<>();
        for (int i = 0; i < 12 && (i == 0 || found.size() < atLeast); i++) {
            settle();
            found = application().getBabyEventDao().getAllBabyEvents(babyUuid);
            found.removeIf(event -> !type.equals(event.getEventType()));
        }
        return found;
    }

    /**
     * Waits for at least two events of the type and returns whichever of the first two isn't the
     * known one; with fewer than two, get throws.
     */
    protected BabyEvent other(String type, String known) {
        List<BabyEvent> saved = events(type, 2);
        return saved.get(saved.get(0).getUuid().equals(known) ? 1 : 0);
    }

    /**
     * A single read with no polling, so callers settle beforehand.
     */
    protected BabyEvent stored(String uuid) {
        return application().getBabyEventDao().queryForId(uuid);
    }

    protected SharedPreferencesUtilities preferences() {
        return application().getSharedPreferencesUtilities();
    }

    protected static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void pressPositive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    /**
     * Dialog lists aren't laid out in tests, so the list is measured 600 px wide (EXACTLY) with a
     * height spec of 0, which is UNSPECIFIED, then laid out 2000 px tall so holders exist for the
     * first rows. A position with no holder gives a NullPointerException.
     */
    protected static void pickListItem(int position) {
        RecyclerView list = latestDialog().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /**
     * Rows are found depth-first, so index 0 is the first wall row in tree order; an empty wall
     * throws.
     */
    protected static void tapFirstWallRow(Activity screen) {
        List<View> rows = new ArrayList<>();
        walk(screen.findViewById(R.id.activity_wall), rows, new StringBuilder());
        rows.get(0).performClick();
        settle();
    }

    protected static String screenText(View window) {
        StringBuilder texts = new StringBuilder();
        walk(window, new ArrayList<View>(), texts);
        return texts.toString();
    }

    protected static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first and pre-order: each view with the largest_container id is added as a row, and
     * each TextView (EditText and Button included, being subclasses) adds its text and a newline.
     */
    private static void walk(View view, List<View> rows, StringBuilder texts) {
        if (view.getId() == R.id.largest_container) {
            rows.add(view);
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            walk(((ViewGroup) view).getChildAt(i), rows, texts);
        }
    }
}
