package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.ElasticBarManager;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h900dp")
public class DashboardFragmentTest extends BabyScene {

    private String ago(int h, int m) {
        return h + application().getString(R.string.time_units_hour_short_form) + m + application().getString(R.string.time_units_minute_short_form);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags the wall up in 10 px steps until the bar is past that part of its way, then lets go. */
    private static float dragPastAndRelease(View wall, ElasticBarManager bar, float ratio) {
        long t = SystemClock.uptimeMillis();
        int y = 400;
        wall.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        while (bar.getTransitionCompletionRatio() <= ratio) {
            y -= 10;
            wall.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        float reached = bar.getTransitionCompletionRatio();
        wall.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return reached;
    }

    /** A tile per active activity with the time since its last event; the elastic bar springs open or closes; a tile opens its screen. */
    @Test
    public void tilesShowTimeSinceLastEventTheBarSnapsAndATileOpensItsScreen() throws Exception {
        addActiveBaby("Alma", "F");
        saveEvent(EventType.Feeding, "BM", 75, 65);
        saveEvent(EventType.Diaper, null, 140, 140);
        MainActivity main = startMain();
        final View root = dashboard(main).getView();
        waitUntil("the feed and diaper tiles show their times", () -> text(root, R.id.dashboard_row1_column1_caption).contains(ago(1, 15))
                && text(root, R.id.dashboard_row1_column3_caption).contains(ago(2, 20)));
        assertEquals(main.getString(R.string.component_event_dashboard_add_sleep), text(root, R.id.dashboard_row1_column2_caption));
        // Feed, Sleep, Diaper, Measure and the add tile; the sixth slot is padding.
        assertEquals(View.GONE, root.findViewById(R.id.dashboard_row2_column3_cardview).getVisibility());

        // Let go short of 40 % of its way, the bar springs back open; past it, it closes.
        ElasticBarManager bar = dashboard(main).getElasticBarManager();
        View wall = root.findViewById(R.id.fragment_dashboard_wall_recycler_view);
        int openHeight = root.findViewById(R.id.elasticBar).getLayoutParams().height;
        assertTrue(dragPastAndRelease(wall, bar, 0.1f) < 0.4f);
        assertEquals(0f, bar.getTransitionCompletionRatio(), 0f);
        assertEquals(View.VISIBLE, root.findViewById(R.id.dashboard_row1_column1_caption).getVisibility());
        assertTrue(dragPastAndRelease(wall, bar, 0.45f) < 1f);
        assertEquals(1f, bar.getTransitionCompletionRatio(), 0f);
        assertTrue(root.findViewById(R.id.elasticBar).getLayoutParams().height < openHeight);
        assertEquals(View.GONE, root.findViewById(R.id.dashboard_row1_column1_caption).getVisibility());

        root.findViewById(R.id.dashboard_row1_column1_cardview).performClick();
        assertEquals(FeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The summary card shows the time since the last feed, sleep and diaper and keeps counting. */
    @Test
    public void summaryCardShowsTimeSinceLastFeedSleepAndDiaperAndKeepsCounting() throws Exception {
        addActiveBaby("Alma", "F");
        BabyEvent feed = saveEvent(EventType.Feeding, "BM", 75, 65);
        saveEvent(EventType.Sleep, null, 200, 110);
        saveEvent(EventType.Diaper, null, 30, 30);
        MainActivity main = startMain();
        final View root = dashboard(main).getView();
        final String diaper = "30" + main.getString(R.string.time_units_minute_short_form);
        waitUntil("the summary card shows the time since the feed, sleep and diaper", () -> text(root, R.id.summary_time_since_feeding).contains(ago(1, 15))
                && text(root, R.id.summary_time_since_sleep).contains(ago(1, 50)) && text(root, R.id.summary_time_since_diaper).contains(diaper));

        // As if two hours went by since the feed.
        feed.setStartTime(feed.getStartTime() - 120 * MINUTE);
        application().getBabyEventDao().saveBabyEvent(feed);
        waitUntil("the summary card counts on", () -> text(root, R.id.summary_time_since_feeding).contains(ago(3, 15)));
    }
}
