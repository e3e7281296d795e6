/*
 * Tests feeding reminders from the settings screen to the posted notification. Settings live in
 * shared preferences. A saved feed leads ReminderAlarmManager to schedule an alarm that targets
 * ReminderNotificationService, and that service decides whether to post notification id 10. The
 * first test walks this whole path through the UI; the others write preferences directly and call
 * makeNotifications or ReminderAlarmManager.run to check each rule and the alarm time.
 */
package veltarex.sollania.reminders;

import android.app.*;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.settings.SettingsRemindersActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.activities.settings.SettingsFixtures.*;

public class ReminderTest extends SollaNiaTestCase {

    private static final long MINUTE = 60000L;

    private static SharedPreferencesUtilities prefs() {
        return application().getSharedPreferencesUtilities();
    }

    private static boolean on(String key) {
        return prefs().getBooleanFromPreferences(key);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification reminder() {
        // The feeding reminder is looked up by notification id 10; null while none is posted.
        return shadowOf(notifications()).getNotification(10);
    }

    /**
     * The scheduled alarm whose pending intent starts ReminderNotificationService, or null if
     * there is none.
     */
    private static ScheduledAlarm reminderAlarm() {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) application().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(ReminderNotificationService.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Settings saved; a feed sets the alarm; the service it starts raises the reminder. */
    @Test
    public void settingsAreSavedAndAFeedLeadsToTheReminder() throws Exception {
        // A fresh install: the main screen, with no baby yet, turns reminders on.
        Robolectric.buildActivity(MainActivity.class).setup();
        Baby baby = saveActiveBaby(application(), "Alma", Baby.FEMALE, 30);
        SettingsRemindersActivity reminders = Robolectric.buildActivity(SettingsRemindersActivity.class).setup().get();

        // Reminders start switched on here, so the first click turns the master switch off and the
        // second turns it back on.
        click(reminders, R.id.preferences_notifications_master_switch_container);
        assertFalse(on("AlarmsMasterSwitch"));
        click(reminders, R.id.preferences_notifications_master_switch_container);
        assertTrue(on("AlarmsMasterSwitch"));
        click(reminders, R.id.preferences_notifications_sound_switch_container);
        assertTrue(on("AlarmsSound"));
        click(reminders, R.id.preferences_notifications_led_light_switch_container);
        assertFalse(on("AlarmsLed"));

        click(reminders, R.id.preferences_notifications_timeout_master_switch_container);
        assertTrue(on("AlarmsTimeoutMasterSwitch"));
        long quietStart = System.currentTimeMillis() + 60 * MINUTE;
        click(reminders, R.id.preferences_notifications_timeout_period_container);
        reminders.onStartTimePicked(quietStart);
        reminders.onEndTimePicked(quietStart + 60 * MINUTE);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(quietStart, prefs().getTimeoutStartTime());
        // The end is stored one DAY after the picked time; notifies below writes its quiet periods
        // the same way.
        assertEquals(quietStart + 60 * MINUTE + DAY, prefs().getTimeoutEndTime());

        click(reminders, R.id.preferences_notifications_feed_reminder_interval_container);
        choose(reminders.getResources().getQuantityString(R.plurals.time_hours, 2, 2));
        // Choosing 2 hours stores the interval in minutes: 2 × 60 = 120.
        assertEquals(120, prefs().getIntFromPreferences("TimeFeedReminders"));
        click(reminders, R.id.preferences_notifications_start_counting_from);
        choose(reminders.getString(R.string.activity_settings_notification_start_timing_from_end_previous_feeding));
        assertTrue(prefs().isUserPreferringToTimeFromEndOfFeeds());

        // A feed that ended 2 h 10 min ago: the alarm is due 10 minutes ago.
        final long feedEnd = System.currentTimeMillis() - 130 * MINUTE;
        application().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(
                event(baby, EventType.Feeding, feedEnd - 15 * MINUTE, feedEnd), true);
        // Saving the feed may schedule the alarm off the test thread, so this waits for it; with
        // timing from the end it is due at feedEnd + 120 min.
        assertTrue(waitFor(() -> reminderAlarm() != null && reminderAlarm().triggerAtTime == feedEnd + 120 * MINUTE));

        Intent alarmIntent = shadowOf(reminderAlarm().operation).getSavedIntent();
        // Starts the service with the alarm's own intent, as the alarm firing would.
        Robolectric.buildService(ReminderNotificationService.class, alarmIntent).create().startCommand(0, 1);
        assertTrue(waitFor(() -> reminder() != null));
        assertEquals(application().getString(R.string.reminder_notification_feed_title), reminder().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(reminder().extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Alma"));
    }

    /** Quiet period from/to these minutes from now, stored as the settings screen stores it. */
    private static boolean notifies(Baby baby, BabyEvent feed, int quietFrom, int quietTo) {
        // A zero last-reminder stamp keeps the 2-minute rule from blocking this call, and
        // cancelling leaves only what this call posts.
        prefs().writeLongToPreferences("lastFeedingReminderStamp", 0L);
        notifications().cancelAll();
        long now = System.currentTimeMillis();
        prefs().writeLongToPreferences("AlarmsIgnoreStartingTime", now + quietFrom * MINUTE);
        // Example: quietFrom -60 and quietTo 60 store now - 1 h and now + 1 h + DAY, so by minute
        // of day now lies inside the period.
        prefs().writeLongToPreferences("AlarmsIgnoreEndingTime", now + quietTo * MINUTE + DAY);
        ReminderNotificationService.makeNotifications(baby, application(), new ThreeLatestBabyEvents(feed, null, null));
        return reminder() != null;
    }

    /**
     * Quiet period by minute of day (within a day, across midnight, its bounds, switched off);
     * due from the feed's start by default; none within 2 minutes of the last reminder, for a feed
     * not yet due, ongoing, over 36 h ago, an unborn baby, or with the feeding alarms off.
     */
    @Test
    public void reminderRules() {
        Baby baby = saveActiveBaby(application(), "Bruno", Baby.MALE, 30);
        prefs().writePreferences("FeedingAlarmsSwitch", true);
        prefs().writePreferences("TimeFeedReminders", 60);
        prefs().writePreferences("AlarmsTimeoutMasterSwitch", true);
        long now = System.currentTimeMillis();
        // Started 100 min ago with a 60-minute interval, so timed from its start it fell due 40
        // minutes ago.
        BabyEvent due = event(baby, EventType.Feeding, now - 100 * MINUTE, now - 90 * MINUTE);

        assertFalse(notifies(baby, due, -60, 60));
        // From 2 minutes ago to 3 minutes ago the period wraps around the day and covers now; from
        // 3 minutes ahead to 3 minutes ago it leaves now out.
        assertFalse(notifies(baby, due, -2, -3));
        assertTrue(notifies(baby, due, 3, -3));
        // Now on the start bound, the end bound, or both still notifies.
        assertTrue(notifies(baby, due, 0, 60));
        assertTrue(notifies(baby, due, -60, 0));
        assertTrue(notifies(baby, due, 0, 0));
        prefs().writePreferences("AlarmsTimeoutMasterSwitch", false);
        assertTrue(notifies(baby, due, -60, 60));

        // Without resetting the stamp, the reminder posted by the call above is less than 2
        // minutes old, so nothing new is posted.
        notifications().cancelAll();
        ReminderNotificationService.makeNotifications(baby, application(), new ThreeLatestBabyEvents(due, null, null));
        assertNull(reminder());

        // Started 30 min ago, so with a 60-minute interval it is not yet due.
        assertFalse(notifies(baby, event(baby, EventType.Feeding, now - 30 * MINUTE, now - 20 * MINUTE), 0, 0));
        // Timed from the start of feeds: a feed started 70 minutes ago is due though it ended 50 ago.
        assertTrue(notifies(baby, event(baby, EventType.Feeding, now - 70 * MINUTE, now - 50 * MINUTE), 0, 0));
        BabyEvent ongoing = event(baby, EventType.Feeding, now - 100 * MINUTE, null);
        ongoing.setIsEventOngoing(true);
        assertFalse(notifies(baby, ongoing, 0, 0));
        // Started 40 h and ended 37 h ago, past the 36 h limit.
        assertFalse(notifies(baby, event(baby, EventType.Feeding, now - 40 * 60 * MINUTE, now - 37 * 60 * MINUTE), 0, 0));
        // The baby saved with -10 is the unborn case the rules list.
        assertFalse(notifies(saveActiveBaby(application(), "Cleo", Baby.FEMALE, -10), due, 0, 0));
        prefs().writePreferences("FeedingAlarmsSwitch", false);
        assertFalse(notifies(baby, due, 0, 0));
    }

    /**
     * The alarm is due one interval after the latest feed's start, or its end when timing from
     * the end (its start if it has none).
     */
    @Test
    public void alarmTimeFollowsTheLatestFeed() {
        Baby baby = saveActiveBaby(application(), "Bruno", Baby.MALE, 30);
        prefs().writePreferences("TimeFeedReminders", 90);
        long start = System.currentTimeMillis() - 60 * MINUTE;
        BabyEvent feed = event(baby, EventType.Feeding, start, start + 20 * MINUTE);
        application().getBabyEventDao().saveBabyEvent(feed);
        new ReminderAlarmManager(application()).run();
        // The alarm is in place when run returns. Timing from the start gives start + 90 min;
        // timing from the end gives start + 20 + 90 = start + 110 min.
        assertEquals(start + 90 * MINUTE, reminderAlarm().triggerAtTime);
        prefs().setUserPreferringToTimeFromEndOfFeeds(true);
        new ReminderAlarmManager(application()).run();
        assertEquals(start + 110 * MINUTE, reminderAlarm().triggerAtTime);
        // With no end time, the end-based timing falls back to the start, giving start + 90 min
        // again.
        feed.setEndTime(null);
        feed.setIsEventOngoing(true);
        application().getBabyEventDao().saveBabyEvent(feed);
        new ReminderAlarmManager(application()).run();
        assertEquals(start + 90 * MINUTE, reminderAlarm().triggerAtTime);
    }
}
