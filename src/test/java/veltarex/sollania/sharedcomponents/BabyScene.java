package veltarex.sollania.sharedcomponents;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A baby with a few events in the database, and the main screen started over them.
 */
public abstract class BabyScene extends SollaNiaTestCase {

    protected static final long MINUTE = 60000L;

    protected Baby baby;

    protected Baby addActiveBaby(String name, String sex) {
        baby = new Baby(name, sex, System.currentTimeMillis() - 40L * 24 * 60 * MINUTE, System.currentTimeMillis(), false);
        baby.setBabyUniqueIdentifier(UUID.randomUUID().toString());
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        return baby;
    }

    /** A finished event, as the event screens save it. */
    protected BabyEvent saveEvent(EventType type, String feedType, long startMinutesAgo, long endMinutesAgo) {
        BabyEvent event = newEvent(type, feedType, startMinutesAgo);
        event.setEndTime(System.currentTimeMillis() - endMinutesAgo * MINUTE);
        event.setDurationMilliseconds((startMinutesAgo - endMinutesAgo) * MINUTE);
        event.setEventIsStopped(true);
        return application().getBabyEventDao().saveBabyEvent(event);
    }

    /** A running feed or sleep, started that many minutes ago. */
    protected BabyEvent saveOngoingEvent(EventType type, String feedType, long startMinutesAgo) {
        BabyEvent event = newEvent(type, feedType, startMinutesAgo);
        event.setIsEventOngoing(true);
        event.setEventIsOngoingSince(event.getStartTime());
        event.setEventIsStopped(false);
        return application().getBabyEventDao().saveBabyEvent(event);
    }

    private BabyEvent newEvent(EventType type, String feedType, long startMinutesAgo) {
        BabyEvent event = new BabyEvent();
        event.setUuid(UUID.randomUUID().toString());
        event.setBabyId(baby.getBabyUniqueIdentifier());
        event.setEventType(type);
        if (feedType != null) {
            event.setFeedType(feedType);
        }
        event.setStartTime(System.currentTimeMillis() - startMinutesAgo * MINUTE);
        event.setTimeCreated(event.getStartTime());
        event.setTimeLastUpdated(event.getStartTime());
        return event;
    }

    protected BabyEvent stored(BabyEvent event) {
        return application().getBabyEventDao().queryForId(event.getUuid());
    }

    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static DashboardFragment dashboard(MainActivity main) {
        return (DashboardFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + veltarex.sollania.R.id.viewpager + ":0");
    }

    /** Polls for up to 5 s, running the main looper between tries. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Boolean met;
            try {
                met = condition.call();
            } catch (RuntimeException e) {
                met = false;
            }
            if (Boolean.TRUE.equals(met)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting until " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The shown text views under root, depth first. */
    protected static List<TextView> shownTexts(View root) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    protected static TextView shownText(View root, String containing) {
        for (TextView text : shownTexts(root)) {
            if (text.getText().toString().contains(containing)) {
                return text;
            }
        }
        return null;
    }

    private static void collect(View view, List<TextView> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A drag in 10 px steps, which the dashboard's touch handler turns into bar transitions. */
    protected static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int step = toY > fromY ? 10 : -10;
        for (int y = fromY + step; y != toY + step; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
    }
}
