package veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater;

import org.junit.Test;

import java.util.UUID;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles;
import static veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard;

public class DashboardTextResolverTest extends BabyScene {

    private String s(int id) {
        return application().getString(id);
    }

    /** How long ago, as the captions write it: "2h05min", "50min". */
    private String time(int hours, int minutes) {
        String m = s(R.string.time_units_minute_short_form);
        return hours == 0 ? minutes + m : hours + s(R.string.time_units_hour_short_form) + (minutes < 10 ? "0" : "") + minutes + m;
    }

    /** How long something lasted: "1h 30min". */
    private String lasted(int hours, int minutes) {
        return hours + s(R.string.time_units_hour_short_form) + " " + minutes + s(R.string.time_units_minute_short_form);
    }

    private BabyEvent feed(String feedType, long startMinutesAgo, Long endMinutesAgo) {
        BabyEvent feed = new BabyEvent();
        feed.setUuid(UUID.randomUUID().toString());
        feed.setEventType(EventType.Feeding);
        feed.setFeedType(feedType);
        feed.setStartTime(System.currentTimeMillis() - startMinutesAgo * MINUTE);
        if (endMinutesAgo == null) {
            feed.setIsEventOngoing(true);
        } else {
            feed.setEndTime(System.currentTimeMillis() - endMinutesAgo * MINUTE);
        }
        return feed;
    }

    /** Feed tiles: the add prompt, the running side, and the time since the start or, if the user prefers, the end. */
    @Test
    public void feedTileCaptions() {
        SollaNiaApplication app = application();
        assertEquals(s(R.string.component_event_dashboard_add_feed), makeLastEventTimeAgoTextForDashboardTiles(null, ActivityType.Feed, app));
        assertEquals("Feeding (" + s(R.string.component_event_dashboard_feeding_abbreviation_left_breast) + ")",
                makeLastEventTimeAgoTextForDashboardTiles(feed("LB", 5, null), ActivityType.Feed, app));
        assertEquals("Feeding (" + s(R.string.component_event_dashboard_feeding_abbreviation_right_breast) + ")",
                makeLastEventTimeAgoTextForDashboardTiles(feed("RB", 5, null), ActivityType.Feed, app));

        BabyEvent bottle = feed("BM", 75, 50L);
        String sinceStart = makeLastEventTimeAgoTextForDashboardTiles(bottle, ActivityType.Feed, app);
        assertTrue(sinceStart, sinceStart.contains(time(1, 15)));
        assertTrue(sinceStart, sinceStart.endsWith("(" + s(R.string.component_event_dashboard_feeding_abbreviation_bottle) + ")"));
        app.getSharedPreferencesUtilities().writePreferences("TimingFromFeedingEnd", true);
        String sinceEnd = makeLastEventTimeAgoTextForDashboardTiles(bottle, ActivityType.Feed, app);
        assertTrue(sinceEnd, sinceEnd.contains(time(0, 50)));
    }

    /** Sleep, diaper and measure tiles: a running sleep, a finished one timed from its end, a diaper from its start, weights in kg or lb and oz. */
    @Test
    public void otherTileCaptions() {
        addActiveBaby("Alma", "F");
        SollaNiaApplication app = application();
        BabyEvent sleep = saveOngoingEvent(EventType.Sleep, null, 30);
        assertEquals(s(R.string.widget_summary_ongoing_event_caption_sleep), makeLastEventTimeAgoTextForDashboardTiles(sleep, ActivityType.Sleep, app));
        String finished = makeLastEventTimeAgoTextForDashboardTiles(saveEvent(EventType.Sleep, null, 200, 95), ActivityType.Sleep, app);
        assertTrue(finished, finished.contains(time(1, 35)));
        String diaper = makeLastEventTimeAgoTextForDashboardTiles(saveEvent(EventType.Diaper, null, 125, 125), ActivityType.Diaper, app);
        assertTrue(diaper, diaper.contains(time(2, 5)));
        assertEquals(s(R.string.component_event_dashboard_add_sleep), makeLastEventTimeAgoTextForDashboardTiles(null, ActivityType.Sleep, app));
        assertEquals("", makeLastEventTimeAgoTextForDashboardTiles(null, ActivityType.EmptyTile, app));

        BabyEvent measure = new BabyEvent();
        measure.setWeight(4.25);
        measure.setWeightUnit("kg");
        assertEquals("4.25 kg", makeLastEventTimeAgoTextForDashboardTiles(measure, ActivityType.Measure, app));
        measure.setWeight(7.5);
        measure.setWeightUnit("lb");
        assertEquals("7lb 8oz", makeLastEventTimeAgoTextForDashboardTiles(measure, ActivityType.Measure, app));
        measure.setWeight(8);
        assertEquals("8lb", makeLastEventTimeAgoTextForDashboardTiles(measure, ActivityType.Measure, app));
    }

    /** The summary card's sleep line: how long the last sleep lasted, then since when she or he is awake, or that a sleep is running. */
    @Test
    public void summaryCardSleepCaption() {
        addActiveBaby("Alma", "F");
        SollaNiaApplication app = application();
        BabyEvent lastSleep = saveEvent(EventType.Sleep, null, 200, 110);
        assertEquals("Slept " + lasted(1, 30) + ", she woke up " + time(1, 50) + " ago",
                makeLastEventTimeAgoTextForSummaryCard(lastSleep, ActivityType.Sleep, app, baby));
        baby.setSex("M");
        assertEquals("Slept " + lasted(1, 30) + ", he woke up " + time(1, 50) + " ago",
                makeLastEventTimeAgoTextForSummaryCard(lastSleep, ActivityType.Sleep, app, baby));
        saveOngoingEvent(EventType.Sleep, null, 10);
        assertEquals("Slept " + lasted(1, 30) + ", " + s(R.string.summary_card_sleep_hint_second_caption_text_with_active_sleep),
                makeLastEventTimeAgoTextForSummaryCard(lastSleep, ActivityType.Sleep, app, baby));
        assertEquals("", makeLastEventTimeAgoTextForSummaryCard(null, ActivityType.Feed, app, baby));
    }
}
