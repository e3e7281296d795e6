/*
 * Raises notifications by running NotificationService on hand-built NotificationContent, then
 * reads the shadow notification manager to see what was posted and which screen its tap opens.
 * Setup saves a 40-day-old active baby whose uuid every content carries. Each test writes the
 * last-use time to shared preferences before delivering, so the launch condition sees either use
 * today or an absence of some days. The first two tests check a case that posts nothing before one
 * that posts, then check the notification's id, extras and target screen.
 */
package veltarex.sollania.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.feedback.FeedbackActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.constants.C;
import veltarex.sollania.dailytip.DailyTipDatabaseReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduledNotificationsTest extends SollaNiaTestCase {

    private Baby baby;
    /**
     * Shadow of the system notification manager, taken once in setup; every notification the
     * service posts during a test lands here.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void saveActiveBaby() {
        baby = new Baby("Emma", Baby.FEMALE, System.currentTimeMillis() - 40L * C.TimeInMillis.DAY, System.currentTimeMillis(), false);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        notifications = shadowOf((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Content with only the condition and the baby set; no id, title or text is given.
     */
    private void deliver(ConditionForLaunching condition) {
        NotificationContent content = new NotificationContent();
        content.setConditionForLaunching(condition);
        content.setBabyUuid(baby.getBabyUniqueIdentifier());
        deliver(content);
    }

    private void deliver(NotificationContent content) {
        // handleIntent runs the service's work on the test thread, so whatever it posts is visible
        // as soon as this returns.
        Robolectric.buildIntentService(NotificationService.class, NotificationService.makeIntent(application(), content))
                .handleIntent();
    }

    private void lastUsed(long daysAgo) {
        // Stores now minus daysAgo days, e.g. 2 gives a last use two days back and 0 gives now.
        application().getSharedPreferencesUtilities().writeLongToPreferences("LastAppUse",
                System.currentTimeMillis() - daysAgo * C.TimeInMillis.DAY);
    }

    @Test
    public void dailyTipIsRaisedWithTheDaysTipAndOpensTheMainScreenOnIt() throws Exception {
        new DailyTipDatabaseReceiver().onReceive(application(), DailyTipDatabaseReceiver.makeIntentPopulateDatabase(application()));
        // The tips are written off the test thread, so this polls every 100 ms, at most 50 times
        // (about 5 s), until 30 tips exist; it carries on without failing if they never do.
        for (int i = 0; i < 50 && application().getDailyTipDao().getAll().size() < 30; i++) {
            Thread.sleep(100);
        }
        lastUsed(0);
        deliver(ConditionForLaunching.NO_APP_USAGE_TODAY);
        // Last use is today, so no daily tip is posted.
        assertEquals(0, notifications.size());

        lastUsed(2);
        deliver(ConditionForLaunching.NO_APP_USAGE_TODAY);
        Notification tip = notifications.getNotification(NotificationUtilities.DAILY_TIP);
        assertNotNull(tip);
        Intent opened = shadowOf(tip.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is absent, so a positive value shows a tip id was
        // attached.
        assertTrue(opened.getIntExtra("DailyTipInfo", 0) > 0);
    }

    @Test
    public void weMissYouAsksForFeedbackOnlyAfterExactlyFiveDays() {
        // Four days is one short of the five the condition needs, so nothing is posted.
        lastUsed(4);
        deliver(ConditionForLaunching.NO_APP_USAGE_SINCE_MANY_DAYS);
        assertEquals(0, notifications.size());

        lastUsed(5);
        NotificationContent content = new NotificationContent();
        content.setConditionForLaunching(ConditionForLaunching.NO_APP_USAGE_SINCE_MANY_DAYS);
        content.setBabyUuid(baby.getBabyUniqueIdentifier());
        content.setNotificationId(NotificationUtilities.NO_APP_USAGE_SINCE_LONG_NOW_ASKING_FEEDBACK);
        content.setContentTitle("We miss you");
        content.setContentText("Tell us how we can do better");
        deliver(content);
        Notification feedback = notifications.getNotification(NotificationUtilities.NO_APP_USAGE_SINCE_LONG_NOW_ASKING_FEEDBACK);
        assertNotNull(feedback);
        ShadowPendingIntent tap = shadowOf(feedback.contentIntent);
        assertEquals(FeedbackActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
        // Posting the feedback prompt also records in preferences that the user has seen it.
        assertTrue(application().getSharedPreferencesUtilities().hasUserSeenLongGoneFeedbackPrompt());
    }

    @Test
    public void firstWeightReminderOnlyWhileNoWeightIsNoted() {
        NotificationContent content = new NotificationContent();
        content.setConditionForLaunching(ConditionForLaunching.NO_INITIAL_WEIGHT);
        content.setBabyUuid(baby.getBabyUniqueIdentifier());
        content.setClazz(MeasureActivity.class);
        content.setNotificationId(NotificationUtilities.REMINDER_MEASURES_ID);
        content.setContentTitle("Weight");
        content.setContentText("What does Emma weigh?");
        deliver(content);
        Notification reminder = notifications.getNotification(NotificationUtilities.REMINDER_MEASURES_ID);
        assertNotNull(reminder);
        Intent opened = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MeasureActivity.class.getName(), opened.getComponent().getClassName());
    }
}
