package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h900dp")
public class DashboardFragmentTest extends BabyScene {

    private String hours(int h, int m) {
        return h + application().getString(R.string.time_units_hour_short_form) + m + application().getString(R.string.time_units_minute_short_form);
    }

    /** Job 1: a tile per active activity type with the time since its last event; the bar collapses as the wall is dragged; a tile opens its screen. */
    @Test
    public void tilesShowTimeSinceLastEventCollapseWithTheWallAndOpenTheirScreen() throws Exception {
        addActiveBaby("Alma", "F");
        saveEvent(EventType.Feeding, "BM", 75, 65);
        saveEvent(EventType.Diaper, null, 140, 140);

        MainActivity main = startMain();
        View root = dashboard(main).getView();
        final TextView feedCaption = root.findViewById(R.id.dashboard_row1_column1_caption);
        final TextView diaperCaption = root.findViewById(R.id.dashboard_row1_column3_caption);
        waitUntil("the tiles show their times", () -> feedCaption.getText().toString().contains(hours(1, 15)));

        assertTrue(diaperCaption.getText().toString(), diaperCaption.getText().toString().contains(hours(2, 20)));
        assertEquals(main.getString(R.string.component_event_dashboard_add_sleep), ((TextView) root.findViewById(R.id.dashboard_row1_column2_caption)).getText().toString());
        assertEquals(main.getString(R.string.component_event_dashboard_add_measure), ((TextView) root.findViewById(R.id.dashboard_row2_column1_caption)).getText().toString());
        // Feed, Sleep, Diaper, Measure and the add tile; the sixth slot is padding and stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.dashboard_row2_column3_cardview).getVisibility());

        View bar = root.findViewById(R.id.elasticBar);
        View wall = root.findViewById(R.id.fragment_dashboard_wall_recycler_view);
        int expandedHeight = bar.getLayoutParams().height;
        drag(wall, 400, 200);
        int collapsedHeight = bar.getLayoutParams().height;
        assertTrue(collapsedHeight < expandedHeight);
        assertEquals(View.GONE, feedCaption.getVisibility());
        drag(wall, 200, 600);
        assertTrue(bar.getLayoutParams().height > collapsedHeight);
        assertEquals(View.VISIBLE, feedCaption.getVisibility());

        root.findViewById(R.id.dashboard_row1_column1_cardview).performClick();
        assertEquals(FeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 2: the summary card shows the time since the last feed, sleep and diaper and keeps counting. */
    @Test
    public void summaryCardShowsTimeSinceLastFeedSleepAndDiaperAndKeepsCounting() throws Exception {
        addActiveBaby("Alma", "F");
        BabyEvent feed = saveEvent(EventType.Feeding, "BM", 75, 65);
        saveEvent(EventType.Sleep, null, 200, 110);
        saveEvent(EventType.Diaper, null, 30, 30);
        MainActivity main = startMain();
        final View root = dashboard(main).getView();
        waitUntil("the summary card shows the time since the last feed",
                () -> ((TextView) root.findViewById(R.id.summary_time_since_feeding)).getText().toString().contains(hours(1, 15)));
        String sleep = ((TextView) root.findViewById(R.id.summary_time_since_sleep)).getText().toString();
        assertTrue(sleep, sleep.contains(hours(1, 50)));
        String diaper = ((TextView) root.findViewById(R.id.summary_time_since_diaper)).getText().toString();
        assertTrue(diaper, diaper.contains("30" + main.getString(R.string.time_units_minute_short_form)));
        // As if two hours went by since the feed was recorded.
        feed.setStartTime(feed.getStartTime() - 120 * MINUTE);
        application().getBabyEventDao().saveBabyEvent(feed);
        waitUntil("the summary card counts on",
                () -> ((TextView) root.findViewById(R.id.summary_time_since_feeding)).getText().toString().contains(hours(3, 15)));
    }
}
