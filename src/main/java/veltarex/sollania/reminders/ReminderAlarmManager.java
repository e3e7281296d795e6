package veltarex.sollania.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.concurrency.SollaNiaAsyncTask;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.constants.C;

/**
 * Task that schedules the next feeding reminder alarm,
 * based on the latest valid feeding of the active baby.
 */
public class ReminderAlarmManager extends SollaNiaAsyncTask {


    public static final String KEY_ALARM_TO_MANAGE = "AlarmToManage";


    public static final String ARM_ALL_ALARMS = "AllAlarms";
    public static final String ARM_FEEDING_ALARM = "FeedingAlarm";
    public static final String ARM_SLEEP_ALARMS = "SleepAlarm";
    public static final String ARM_DIAPER_ALARM = "DiaperAlarm";
    private String babyUuid;
    private final SollaNiaApplication context;

    public ReminderAlarmManager(SollaNiaApplication application) {
        this.context = application;
    }

    /**
     * This method reschedules the feeding alarm of the active baby
     */
    @Override
    public void run() {
        {
            // Determine the last feeding time
            babyUuid = context.getBabyDao().getActiveBabyUuid();

            // With no active baby there is nothing to schedule, and any alarm already set is left
            // as it is.
            if (babyUuid != null){

                BabyEvent latestFeeding = context.getBabyEventDao().getLatestValidEvent(babyUuid, EventType.Feeding.getEncodedValue());
                context.getBabyEventDao().getLatestValidEvent(babyUuid,EventType.Sleep.getEncodedValue());
                context.getBabyEventDao().getLatestValidEvent(babyUuid, EventType.Diaper.getEncodedValue());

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
            if (context.getSharedPreferencesUtilities().isUserPreferringToTimeFromEndOfFeeds()){
                // Time from end of feeds (if nursing)
                if (latestFeeding.getEndTime() != null){
                    // A feed ending at 14:10 with a 150-minute setting gives an alarm at 16:40.
                    feedingAlarmTime = latestFeeding.getEndTime() +
                            C.TimeInMillis.MINUTE * context.getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders");
                } else {
                    // User prefers this but this feeding doesn't have an end time (not nursing)
                    feedingAlarmTime = latestFeeding.getStartTime() +
                            C.TimeInMillis.MINUTE*context.getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders");
                }
            } else {
                // Time from start of feed (beginning of last feeding)
                feedingAlarmTime = latestFeeding.getStartTime() + C.TimeInMillis.MINUTE*context.getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders");
            }
        } else {
            // With no feeding recorded, the alarm is set for the current time. The notification
            // service then runs right away and decides for itself whether to notify.
            feedingAlarmTime = System.currentTimeMillis();
        }


        // Schedule the reminder service for the next feeding time
        Intent newIntent = ReminderNotificationService.makeIntent(context, BabyEventType.FEED);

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
