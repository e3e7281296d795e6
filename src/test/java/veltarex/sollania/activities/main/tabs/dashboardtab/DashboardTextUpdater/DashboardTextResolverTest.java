/*
 * Checks the captions DashboardTextResolver builds for dashboard tiles, calling its static maker
 * directly with events saved through the BabyScene helpers. The assertions run in one order: a
 * preference written midway changes how feed captions are timed, so the bottle checks before and
 * after it depend on that order.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater;

import org.junit.Test;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles;

public class DashboardTextResolverTest extends BabyScene {

    private String s(int id) {
        return application().getString(id);
    }

    /** How long ago, as captions write it: "2h05min". */
    private String time(int h, int m) {
        // Minutes below 10 get a leading zero, so time(2, 5) puts "05" between the units while
        // time(1, 35) puts "35".
        return h + s(R.string.time_units_hour_short_form) + (m < 10 ? "0" : "") + m + s(R.string.time_units_minute_short_form);
    }

    /** Tiles: the add prompt, the running breast, a feed timed from its start or (if preferred) its end, sleeps, a diaper, a weight in lb and oz. */
    @Test
    public void tileCaptions() {
        addActiveBaby("Alma", "F");
        SollaNiaApplication app = application();
        assertEquals(s(R.string.component_event_dashboard_add_feed), makeLastEventTimeAgoTextForDashboardTiles(null, ActivityType.Feed, app));
        assertEquals("Feeding (" + s(R.string.component_event_dashboard_feeding_abbreviation_left_breast) + ")",
                makeLastEventTimeAgoTextForDashboardTiles(saveOngoingEvent(EventType.Feeding, "LB", 5), ActivityType.Feed, app));
        BabyEvent bottle = saveEvent(EventType.Feeding, "BM", 75, 50);
        String caption = makeLastEventTimeAgoTextForDashboardTiles(bottle, ActivityType.Feed, app);
        // The bottle began 75 minutes ago, so by default the caption counts from its start: 75
        // minutes gives 1h15.
        assertTrue(caption, caption.contains(time(1, 15)) && caption.endsWith("(" + s(R.string.component_event_dashboard_feeding_abbreviation_bottle) + ")"));
        app.getSharedPreferencesUtilities().writePreferences("TimingFromFeedingEnd", true);
        // With the preference on, the same bottle is timed from its end, 50 minutes ago.
        assertTrue(makeLastEventTimeAgoTextForDashboardTiles(bottle, ActivityType.Feed, app).contains("50" + s(R.string.time_units_minute_short_form)));

        assertEquals(s(R.string.widget_summary_ongoing_event_caption_sleep), makeLastEventTimeAgoTextForDashboardTiles(saveOngoingEvent(EventType.Sleep, null, 30), ActivityType.Sleep, app));
        // A finished sleep is timed from its end: 95 minutes gives 1h35, not the 200 minutes since
        // it began.
        assertTrue(makeLastEventTimeAgoTextForDashboardTiles(saveEvent(EventType.Sleep, null, 200, 95), ActivityType.Sleep, app).contains(time(1, 35)));
        // 125 minutes gives 2h05, the padded case.
        assertTrue(makeLastEventTimeAgoTextForDashboardTiles(saveEvent(EventType.Diaper, null, 125, 125), ActivityType.Diaper, app).contains(time(2, 5)));

        BabyEvent measure = new BabyEvent();
        measure.setWeight(7.5);
        measure.setWeightUnit("lb");
        // The event is never saved; 7.5 lb splits into 7 lb and 0.5 × 16 = 8 oz.
        assertEquals("7lb 8oz", makeLastEventTimeAgoTextForDashboardTiles(measure, ActivityType.Measure, app));
    }
}
