/*
 * Base for screen tests that need a baby and events in the database, with the main screen running
 * over them. A test first calls addActiveBaby, since the event helpers take the uuid from the baby
 * field, then saves events and starts screens. start records each controller, so the shared
 * teardown can destroy every screen before closing the database helper. The static helpers wait on
 * the main looper and search the visible view tree for text.
 */
package veltarex.sollania.sharedcomponents;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.persistance.DatabaseHelper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A baby with events in the database, and the main screen started over them. */
public abstract class BabyScene extends SollaNiaTestCase {

    /**
     * One minute in milliseconds; the helpers take times as minutes ago and scale them by this.
     */
    protected static final long MINUTE = 60000L;

    protected Baby baby;

    protected void addActiveBaby(String name, String sex) {
        // Born 40 days ago (40 × 24 × 60 minutes); the random uuid is set before saving so events
        // can point at it.
        baby = new Baby(name, sex, System.currentTimeMillis() - 40L * 24 * 60 * MINUTE, System.currentTimeMillis(), false);
        baby.setBabyUniqueIdentifier(UUID.randomUUID().toString());
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
    }

    /** A finished event, as the event screens save it. */
    protected BabyEvent saveEvent(EventType type, String feedType, long startMinutesAgo, long endMinutesAgo) {
        BabyEvent event = newEvent(type, feedType, startMinutesAgo);
        event.setEndTime(System.currentTimeMillis() - endMinutesAgo * MINUTE);
        // Duration is the gap between the two offsets, e.g. 30 and 10 minutes ago give 20 minutes.
        event.setDurationMilliseconds((startMinutesAgo - endMinutesAgo) * MINUTE);
        event.setEventIsStopped(true);
        return application().getBabyEventDao().saveBabyEvent(event);
    }

    /** A running event, started that many minutes ago. */
    protected BabyEvent saveOngoingEvent(EventType type, String feedType, long startMinutesAgo) {
        BabyEvent event = newEvent(type, feedType, startMinutesAgo);
        event.setIsEventOngoing(true);
        event.setEventIsOngoingSince(event.getStartTime());
        return application().getBabyEventDao().saveBabyEvent(event);
    }

    private BabyEvent newEvent(EventType type, String feedType, long startMinutesAgo) {
        BabyEvent event = new BabyEvent();
        event.setUuid(UUID.randomUUID().toString());
        event.setBabyId(baby.getBabyUniqueIdentifier());
        event.setEventType(type);
        // A null feedType leaves the event's feed type as the new event has it.
        if (feedType != null) {
            event.setFeedType(feedType);
        }
        event.setStartTime(System.currentTimeMillis() - startMinutesAgo * MINUTE);
        event.setTimeCreated(event.getStartTime());
        event.setTimeLastUpdated(event.getStartTime());
        return event;
    }

    /**
     * Reads the row back by uuid, to see what the database holds rather than the object in hand.
     */
    protected BabyEvent stored(BabyEvent event) {
        return application().getBabyEventDao().queryForId(event.getUuid());
    }

    /**
     * Every controller built by start, destroyed in order at teardown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen, which is closed again after the test with its timers. */
    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller;
    }

    protected MainActivity startMain() {
        return start(MainActivity.class, null).get();
    }

    /** Closes the screens and their timers, then the database for good (every DAO holds the helper; one release would leave it to the next test). */
    @After
    public void closeScreensAndDatabase() {
        for (ActivityController<?> controller : started) {
            try {
                // A screen the test already tore down may throw here; that is ignored so the
                // remaining screens and the database still get closed.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        OpenHelperManager.getHelper(application(), DatabaseHelper.class).close();
        // Clearing the shared helper makes the next getHelper build a new one instead of handing
        // back the closed one.
        OpenHelperManager.setHelper(null);
    }

    protected static DashboardFragment dashboard(MainActivity main) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this is
        // the pager's first page.
        return (DashboardFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
    }

    /** Polls for up to 5 s, running the main looper. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling the main looper each round lets posted UI work run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // A condition that throws counts as not met yet and is tried again.
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (RuntimeException notYet) {
            }
            // Checked after the condition, so one last try is made before failing; rounds are 50
            // ms apart.
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting until " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The shown text views under root, depth first. */
    protected static List<TextView> shownTexts(View root) {
        List<TextView> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so none of its children are
        // collected.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                texts.add((TextView) root);
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The first shown text view, in depth-first order, whose text contains the given string; null
     * if none does.
     */
    protected static TextView shownText(View root, String containing) {
        for (TextView text : shownTexts(root)) {
            if (text.getText().toString().contains(containing)) {
                return text;
            }
        }
        return null;
    }
}
