/*
 * Decides whether a feeding reminder is due for the active baby and, if so, posts it as a
 * notification. onHandleIntent loads the active baby and its latest feeding, sleep and diaper
 * events on the worker thread, then hands them to makeNotifications on the main thread.
 * makeNotifications applies the user's quiet window, a two-minute throttle, the feeding interval
 * and a 36-hour cut-off before calling createFeedingNotification. That method builds the
 * notification and writes the "lastFeedingReminderStamp" preference, which the throttle reads on
 * the next run.
 */
package veltarex.sollania.reminders;

import veltarex.sollania.base.BaseIntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.constants.C;
import veltarex.sollania.notifications.NotificationContent;
import veltarex.sollania.notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.notifications.NotificationUtilities;
import veltarex.sollania.R;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.StringUtilities;
import veltarex.sollania.utilities.TimeUtilities;

import org.joda.time.DateTime;

public class ReminderNotificationService extends BaseIntentService {

    /**
     * Extra under which makeIntent stores the event type and onHandleIntent reads it back.
     */
    public static final String KEY_EVENT_TYPE = "eventType";
    private String babyUuid;
    private String intentAction;


    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    /**
     * Android creates an IntentService through a public no-argument constructor, so this one must
     * stay.
     */
    public ReminderNotificationService(){
        super(ReminderNotificationService.class.getSimpleName());
    }

    public ReminderNotificationService(String name){
        super(name);
    }

    /**
     * The type goes in as a Serializable extra, and onHandleIntent casts it back to BabyEventType.
     */
    public static Intent makeIntent(Context context, BabyEventType babyEventType) {
        Intent intent = new Intent(context, ReminderNotificationService.class);
        intent.putExtra(KEY_EVENT_TYPE, babyEventType);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing, not even stopSelf.
        if(intent != null) {
            super.onHandleIntent(intent);

            BabyEventType babyEventType = (BabyEventType) intent.getSerializableExtra(KEY_EVENT_TYPE);


            // Without an active baby, or one with no identifier, no events can be queried, so the
            // run ends here.
            final Baby baby = getBabyDao().getActiveBaby();

            if (baby == null || baby.getBabyUniqueIdentifier() == null) {
                return;
            }

            // Check if notifications are activated by user
            babyUuid = getBabyDao().getActiveBabyUuid();


            if (getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsMasterSwitch")) {

                // The three database reads happen here on the worker thread, so the main thread
                // only builds the notification.
                final ThreeLatestBabyEvents latestBabyEvents = getThreeLatestBabyEvents(getBabyEventDao(), baby.getBabyUniqueIdentifier());

                // Notifications require interaction with the UI
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // stopSelf runs only after the notification step on the main thread; when
                        // the master switch is off the posted task never runs.
                        makeNotifications(baby, getSollaNiaApplication(), latestBabyEvents);

                        //Call stopSelf to stop the service
                        stopSelf();
                    }
                });
            }
        }
    }

    /**
     * If the user didn't block a time window for alarms, this method launches a feeding reminder notification when one is due
     */
    public static void makeNotifications(Baby baby, SollaNiaApplication sollaNiaApplication, ThreeLatestBabyEvents latestBabyEvents) {

        if (baby != null) {

            // The quiet window is stored as two timestamps, of which only the time of day is used
            // below.
            boolean timeoutPeriodIsActivated = sollaNiaApplication.getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsTimeoutMasterSwitch");
            long timeoutStartTime = sollaNiaApplication.getSharedPreferencesUtilities().getTimeoutStartTime();
            long timeoutEndTime = sollaNiaApplication.getSharedPreferencesUtilities().getTimeoutEndTime();

            DateTime startTime = new DateTime(timeoutStartTime);
            // getMinuteOfDay gives minutes since midnight, 0 to 1439, despite the variable names.
            int startSecondsOfDay = startTime.getMinuteOfDay();


            DateTime endTime = new DateTime(timeoutEndTime + C.TimeInMillis.DAY);
            int endSecondsOfDay = endTime.getMinuteOfDay();

            DateTime currentTime = new DateTime(System.currentTimeMillis());
            int currentSecondsOfDay = currentTime.getMinuteOfDay();


            // Example of a window across midnight: start 22:00 gives 1320 and end 06:00 gives 360.
            // Since 1320 > 360, 23:30 (1410) and 05:00 (300) are suppressed and 12:00 (720) goes
            // on. The bounds are strict, so exactly 22:00 is not suppressed.
            if (timeoutPeriodIsActivated) {
                // If in Timeout Window, quit right away without creating the notification
                if (endTimeIsOnFollowingDay(startSecondsOfDay, endSecondsOfDay)) {
                    // Check if we are in the appropriate part of the day
                    if (currentSecondsOfDay > startSecondsOfDay || currentSecondsOfDay < endSecondsOfDay) {
                        LoggingUtilities.LogInfo("Not displaying notification because of timeout period");

                        return;
                    }
                } else if (endTimeIsOnSameDay(startSecondsOfDay, endSecondsOfDay)) {
                    // Example: 13:00 to 15:00 gives 780 and 900, so 14:00 (840) is suppressed.
                    // When start equals end, this branch is taken and nothing can be strictly
                    // between them, so no time is suppressed.
                    if (currentSecondsOfDay > startSecondsOfDay && currentSecondsOfDay < endSecondsOfDay) {
                        LoggingUtilities.LogInfo("Not displaying notification because of timeout period");

                        return;
                    }
                }
            }


            // Make that appropriate notification
            if (!babyIsNotYetBorn(baby) && System.currentTimeMillis() - sollaNiaApplication.getSharedPreferencesUtilities().getLongFromPreferences("lastFeedingReminderStamp") >= C.TimeInMillis.MINUTE * 2) {

                // Last Feeding Reminder needed ?
                long lastFeedingStamp = 0;
                // Only a born baby reaches this point, and only 2 minutes or more after the last
                // reminder. The time is measured from the start of the latest feeding, or from its
                // end when the user times from the end of feeds and it has one, as
                // ReminderAlarmManager does. With no feeding it is measured from the app
                // installation, so a fresh install is reminded too.
                if (latestBabyEvents.getLatestFeeding() != null) {
                    if (sollaNiaApplication.getSharedPreferencesUtilities().isUserPreferringToTimeFromEndOfFeeds() && latestBabyEvents.getLatestFeeding().getEndTime() != null) {
                        lastFeedingStamp = latestBabyEvents.getLatestFeeding().getEndTime();
                    } else {
                        lastFeedingStamp = latestBabyEvents.getLatestFeeding().getStartTime();
                    }
                } else {
                    lastFeedingStamp = sollaNiaApplication.getSharedPreferencesUtilities().getAppInstallationStamp();
                }

                // Example: with a feeding at 08:00 and "TimeFeedReminders" at 180 minutes, the
                // reminder is due after 11:00. The 36-hour check below stops it after 20:00 the
                // next day.
                long feedingTimeExceedingNow = lastFeedingStamp + C.TimeInMillis.MINUTE * sollaNiaApplication.getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders");

                if (feedingTimeExceedingNow < System.currentTimeMillis() && sollaNiaApplication.getSharedPreferencesUtilities().getBooleanFromPreferences("FeedingAlarmsSwitch")) {

                    // Do not show notifications for feedings more than 36 hours in the past, nor during an ongoing feeding
                    if (lastFeedingStamp + TimeUnit.Hour.getLongMillis() * 36 > TimeUtilities.now() && (latestBabyEvents == null || latestBabyEvents.getLatestFeeding() == null || !latestBabyEvents.getLatestFeeding().isEventOngoing())) {

                            // Reached only when the "FeedingAlarmsSwitch" preference is on and the
                            // latest feeding is not still running.
                            createFeedingNotification(baby, sollaNiaApplication);

                    }
                }
            }
        }
    }

    /**
     * When baby is null, the whole body is skipped, so nothing is shown and the throttle stamp is
     * not written.
     */
    public static void createFeedingNotification(Baby baby, SollaNiaApplication sollaNiaApplication){

        Resources resources = sollaNiaApplication.getResources();
        NotificationContent notificationContent = new NotificationContent();

        String contentText = "";
        String contentTitle = "";

        if (baby != null) {

            String babyName = baby.getBabyName();
            // The stored baby is renamed "Baby", but this run still fills the text with an empty
            // name, because the local babyName is set to "" just below.
            if (babyName == null) { // Just set the baby name just in case, if it had not been set
                baby.setBabyName("Baby");
                sollaNiaApplication.getBabyDao().saveOrUpdateBabyToDatabase(baby);
            }

            if(babyName == null)
                babyName = "";


            contentTitle = resources.getString(R.string.reminder_notification_feed_title);
            if (!baby.isBabyFemale()) {
                contentText = StringUtilities.replaceAllBracketPlaceHolders(resources.getString(R.string.reminder_notification_feed_content_male), babyName);
            } else {
                contentText = StringUtilities.replaceAllBracketPlaceHolders(resources.getString(R.string.reminder_notification_feed_content_female), babyName);
            }


        notificationContent.setContentTitle(contentTitle);
        notificationContent.setContentText(contentText);
        notificationContent.setBigText(contentText);
        notificationContent.setIsBigStyled(true);
        notificationContent.setClazz(FeedActivity.class);
        notificationContent.setPriorityLevel(Notification.PRIORITY_HIGH);
            notificationContent.setBabyUuid(sollaNiaApplication.getBabyDao().getActiveBabyUuid());

        // Identifier shared between all feeding notifications (since only one at a time)
        notificationContent.setNotificationId(10);


        // Built from the feed screen's intent and the main screen's intent. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras each time.
        PendingIntent pendingIntent;
            pendingIntent = NotificationPendingIntentUtilities.makeStackBuilder(sollaNiaApplication, FeedActivity.makeVanillaIntent(sollaNiaApplication, new TrackingHelper("Reminder Notification Click", "Reminder Feeding Notification click")), MainActivity.makeIntentPlainVanilla(sollaNiaApplication))
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        notificationContent.setPendingIntent(pendingIntent);


        NotificationUtilities.makeNotificationAndLaunch(sollaNiaApplication, notificationContent);

        // Written only after launching, so the two-minute check in makeNotifications counts from
        // the last reminder actually shown.
        sollaNiaApplication.getSharedPreferencesUtilities().writeLongToPreferences("lastFeedingReminderStamp", System.currentTimeMillis());



    }
    }


    /**
     * Start and end on the same minute count as the same day.
     */
    private static boolean endTimeIsOnSameDay(int startSecondsOfDay, int endSecondsOfDay) {
        if (startSecondsOfDay <= endSecondsOfDay) return true;
        else return false;
    }


    /**
     * Exactly the opposite case of endTimeIsOnSameDay, so one of the two branches above is always
     * taken.
     */
    private static boolean endTimeIsOnFollowingDay(int startSecondsOfDay, int endSecondsOfDay) {
        if (startSecondsOfDay > endSecondsOfDay) return true;
        else return false;
    }

    /**
     * A date of birth later than now means the baby is not yet born, and such a baby gets no
     * feeding reminder.
     */
    private static boolean babyIsNotYetBorn(Baby baby) {
        if (baby.getDateOfBirthMillis() > System.currentTimeMillis())
            return true;
        else
            return false;
    }

    /**
     * Runs three DAO queries for the given baby, feeding, sleep and diaper, passed to the
     * constructor in that order. makeNotifications reads only the feeding.
     */
    public static ThreeLatestBabyEvents getThreeLatestBabyEvents(BabyEventDao babyEventDao, String babyIdentifier) {
        return new ThreeLatestBabyEvents(babyEventDao.getLatestValidEvent(babyIdentifier, EventType.Feeding.getEncodedValue()),
                babyEventDao.getLatestValidEvent(babyIdentifier, EventType.Sleep.getEncodedValue()),
                babyEventDao.getLatestValidEvent(babyIdentifier, EventType.Diaper.getEncodedValue()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggingUtilities.VeryDiscreteLog(this.getClass().getSimpleName(), "ReminderNotificationService got destroyed.");
    }

}
