package veltarex.sollania.Reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Constants.C;

/**
 * Service that schedules the next feeding reminder alarm,
 * based on the latest valid feeding of the active baby.
 */
public class ReminderAlarmManager extends BaseIntentService {


    public static final String KEY_ALARM_TO_MANAGE = "AlarmToManage";


    public static final String ARM_ALL_ALARMS = "AllAlarms";
    public static final String ARM_FEEDING_ALARM = "FeedingAlarm";
    public static final String ARM_SLEEP_ALARMS = "SleepAlarm";
    public static final String ARM_DIAPER_ALARM = "DiaperAlarm";
    private String babyUuid;


    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public ReminderAlarmManager() {
        super(ReminderAlarmManager.class.getSimpleName());
    }

    public ReminderAlarmManager(String name){
        super(name);
    }

    /**
     * Builds the intent that starts this service, with alarmToManage stored under
     * KEY_ALARM_TO_MANAGE.
     */
    public static Intent makeIntent(Context context, String alarmToManage){
        Intent intent = new Intent(context, ReminderAlarmManager.class);
        intent.putExtra(KEY_ALARM_TO_MANAGE, alarmToManage);
        return intent;
    }

    /**
     * This method handles the intent and reschedules the feeding alarm of the active baby
     * @param intent the intent that started this service
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null){
            super.onHandleIntent(intent);

            // Determine the last feeding time
            babyUuid = getBabyDao().getActiveBabyUuid();

            // With no active baby there is nothing to schedule, and any alarm already set is left
            // as it is.
            if (babyUuid != null){

                BabyEvent latestFeeding = getBabyEventDao().getLatestValidEvent(babyUuid, EventType.Feeding.getEncodedValue());
                getBabyEventDao().getLatestValidEvent(babyUuid,EventType.Sleep.getEncodedValue());
                getBabyEventDao().getLatestValidEvent(babyUuid, EventType.Diaper.getEncodedValue());

                handleFeedingAlarm(latestFeeding);
            }
        }
    }

    /**
     * This method schedules the next feeding alarm (right away if there is no feeding yet)
     * @param latestFeeding the latest valid feeding, or null if there is none
     */
    private void handleFeedingAlarm(BabyEvent latestFeeding) {

        // The preference TimeFeedReminders is in minutes. A feeding at 12:00 with a value of 180
        // gives an alarm at 15:00.
        long feedingAlarmTime = 0;

        if (latestFeeding != null){
            if (getSharedPreferencesUtilities().isUserPreferringToTimeFromEndOfFeeds()){
                // Time from end of feeds (if nursing)
                if (latestFeeding.getEndTime() != null){
                    // A feed ending at 14:10 with a 150-minute setting gives an alarm at 16:40.
                    feedingAlarmTime = latestFeeding.getEndTime() +
                            C.TimeInMillis.MINUTE * getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders");
                } else {
                    // User prefers this but this feeding doesn't have an end time (not nursing)
                    feedingAlarmTime = latestFeeding.getStartTime() +
                            C.TimeInMillis.MINUTE*getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders");
                }
            } else {
                // Time from start of feed (beginning of last feeding)
                feedingAlarmTime = latestFeeding.getStartTime() + C.TimeInMillis.MINUTE*getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders");
            }
        } else {
            // With no feeding recorded, the alarm is set for the current time. The notification
            // service then runs right away and decides for itself whether to notify.
            feedingAlarmTime = System.currentTimeMillis();
        }


        // Schedule the reminder service for the next feeding time
        Intent newIntent = ReminderNotificationService.makeIntent(this, BabyEventType.FEED);

        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call. The
        // set() below therefore replaces the pending feeding alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock millis and wakes the device. A time already in the past
        // fires at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, feedingAlarmTime, pendingIntent);
    }

    /**
     * Adds 30 seconds to the requested alarm time.
     */
    private long addMinimalExtraTime(long feedingAlarmTime) {
        // For example, an alarm time of 15:00:00 becomes 15:00:30.
        long minimalTimeToAdd = 30; // 30 seconds
        return feedingAlarmTime + minimalTimeToAdd* C.TimeInMillis.SECOND;

    }
}
