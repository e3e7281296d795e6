/*
 * Robolectric tests drive the feed screen through its controls and check both the stored feed
 * events and the feeding reminder alarm that each save schedules. Each test writes the reminder
 * interval in minutes, and for breast feeds the end-of-feed preference, before it starts the
 * screen, because the alarm time is checked against those settings. The two helpers work on state
 * that the shared base class keeps: feed finds a saved event of one feed type, and
 * assertFeedingAlarmAt reads the alarm manager shadow of the test application.
 */
package veltarex.sollania.activities.event.feed;

import android.app.AlarmManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventExtra;
import veltarex.sollania.reminders.ReminderNotificationService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.R.id.*;

public class FeedActivityTest extends EventScreenTestCase {

    /**
     * Fetches the feed events, passing the number of feeds saved so far, and keeps the first one
     * of the given feed type. It then reads that event back by its uuid, so the returned copy
     * shows its latest stored state. get throws if no event of that type exists.
     */
    private BabyEvent feed(String feedType, int feedsSaved) {
        return stored(events("F", feedsSaved).stream().filter(e -> feedType.equals(e.getFeedType())).findFirst().get().getUuid());
    }

    private void assertFeedingAlarmAt(long expected) {
        ScheduledAlarm alarm = null;
        // Retries for up to 20 settle rounds until the next scheduled alarm fires at the expected
        // time, so a reminder that is still being rescheduled after a save is not read too early.
        // The asserts after the loop report the last alarm seen.
        for (int i = 0; i < 20 && (alarm == null || alarm.getTriggerAtMs() != expected); i++) {
            settle();
            alarm = shadowOf(application().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        }
        assertEquals(expected, alarm.getTriggerAtMs());
        assertEquals(ReminderNotificationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Left breast start, pause, resume, stop; right breast start, stop; the alarm counts from the feed's end. */
    @Test
    public void breastTimerStartPauseResumeStopAndAlarmFromFeedEnd() {
        preferences().writePreferences("TimeFeedReminders", 150);
        preferences().setUserPreferringToTimeFromEndOfFeeds(true);
        FeedActivity screen = start(FeedActivity.class);
        tap(screen, component_feed_left_breast, component_feed_breast_play);
        String left = feed("LB", 1).getUuid();
        assertTrue(stored(left).isEventOngoing());
        tap(screen, component_feed_breast_play);
        BabyEvent paused = stored(left);
        // A paused feed is neither ongoing nor stopped, which sets it apart from both the running
        // state and the finished state.
        assertFalse(paused.isEventOngoing() || paused.isEventIsStopped());
        tap(screen, component_feed_breast_play);
        assertTrue(stored(left).isEventOngoing());
        tap(screen, component_feed_breast_stop);
        BabyEvent leftFeed = feed("LB", 1);
        assertTrue(leftFeed.isEventIsStopped() && !leftFeed.isEventOngoing());
        assertTrue(leftFeed.getDurationMilliseconds() > paused.getDurationMilliseconds());

        tap(screen, component_feed_right_breast_container, component_feed_breast_play, component_feed_breast_stop);
        BabyEvent rightFeed = feed("RB", 2);
        assertTrue(rightFeed.isEventIsStopped());
        // 150 minutes is 150 * 60,000 = 9,000,000 ms after the right feed's end time.
        assertFeedingAlarmAt(rightFeed.getEndTime() + 150 * 60_000L);
    }

    /** Bottle, pump and solids are saved with quantity, unit and choices; the alarm counts from the latest start. */
    @Test
    public void bottlePumpAndSolidsSavedWithQuantityAndUnit() {
        preferences().putPreferredLiquidSystem("Met");
        preferences().writePreferences("TimeFeedReminders", 180);
        FeedActivity screen = start(FeedActivity.class);
        tap(screen, component_feed_bottle_container, component_feedbottle_formula_button);
        type(screen, component_feed_bottle_quantity_input_text, "120");
        tap(screen, component_feed_bottle_save);
        BabyEvent bottle = feed("BM", 1);
        assertEquals("120.0 ml For", bottle.getFeedQuantity() + " " + bottle.getFeedUnit() + " " + bottle.getExtraInfo());

        tap(screen, component_feed_pump_container, component_feed_pumping_left_breast, component_feed_pumping_right_breast);
        type(screen, component_feed_pump_quantity_input_text, "80.5");
        tap(screen, component_feed_pump_save);
        BabyEvent pump = feed("PU", 2);
        assertEquals("80.5 ml " + BabyEventExtra.BothBreasts, pump.getFeedQuantity() + " " + pump.getFeedUnit() + " " + pump.getExtraInfo());

        // Fruits is tapped twice, so that choice is toggled back off, as the assertion on
        // isFruitsEaten shows.
        tap(screen, component_feed_solids_container, component_feed_solids_vegetables, component_feed_solids_fruits,
                component_feed_solids_fruits, component_feed_solids_meat, component_feed_solids_save);
        BabyEvent solids = feed("SO", 3);
        assertTrue(solids.isVegetablesEaten() && solids.isMeatsEaten() && !solids.isFruitsEaten() && solids.isEventIsStopped());
        assertFeedingAlarmAt(application().getBabyEventDao().getLatestValidEvent(babyUuid, "F").getStartTime() + 180 * 60_000L);
    }
}
