package veltarex.sollania.sharedcomponents.ongoingevent.service;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.base.BaseJobIntentService;
import veltarex.sollania.debugging.RunnableApple;
import veltarex.sollania.sharedcomponents.ongoingevent.NotificationBuilderAndTimestamp;
import veltarex.sollania.sharedcomponents.ongoingevent.OngoingEventNotificationUtilities;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.ServiceUtilities;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Job service that replaces any running NotificationUpdatingTask with a new one and blocks until
 * it ends. Static fields throttle how often it is started.
 */
public class OngoingNotificationService extends BaseJobIntentService {

    private static long SECOND_IN_MILLIS = 1000;

    private static long lastJobStart;
    /**
     * 1000 / 20 gives 50 ms.
     */
    private static long MINIMAL_DELAY_BETWEEN_JOB_STARTS = SECOND_IN_MILLIS / 20;  // We want to slow down the rate at which the service is started, in order to avoid the creation and stacking of multiple jobs when there is alot of user interaction in quick succession

    /**
     * Static, so it is shared by every instance. It is set in onHandleWork and cleared in
     * onDestroy.
     */
    private static boolean isRunning = false;

    public static final int JOB_ID = 124685;

    public static final long NOTIFICATION_REFRESH_RATE = 998L;  // We don't want it to be exactly 1000 otherwise it triggers just too late of a second and it misses some seconds on the timer

    private static Intent makeInterruptingIntent(Context context) {
        return new Intent(context, OngoingNotificationService.class);
    }

    // Using this convenience method, we can be sure that there is no more or just 1 instance of this running at a time
    public static void forceUpdateOfNotificationUpdatingTask(ContextWrapper contextWrapper) {
        try {
            long now = KotlinTimeUtilities.now();
            // Drops a start within 50 ms of the last accepted one. Example: last start 10000, now
            // 10030, so it is skipped. The timestamp only moves when a start goes ahead.
            if (lastJobStart + MINIMAL_DELAY_BETWEEN_JOB_STARTS > now) {
                // In this case, we do nothing because two jobs just ran within a really short amount of time
                LoggingUtilities.LogError("Not starting the OngoingNotificationService because it has just started running very recently");
                return;
            }

            if (isRunning) {
                LoggingUtilities.LogError("Not starting the OngoingNotificationService because it is already running.  Optionally showing stack trace");
                LoggingUtilities.printCurrentStackTrace();
                return;
            }
            // Recorded before cancelling and starting, so the throttle holds even if starting
            // throws.
            lastJobStart = now;
            ((SollaNiaApplication) contextWrapper.getApplicationContext()).cancelNotificationFuture();  // This is to make sure that a timer is not running right now, so that multiple jobs don't stack on top of each other
            ServiceUtilities.startJobIntentService(contextWrapper, makeInterruptingIntent(contextWrapper), OngoingNotificationService.class);
        } catch (SecurityException e) {
            // Do nothing because starting the job intent service failed.  This should not crash the activity
        }
    }

    /**
     * onDestroy schedules a delayed restart only when this is true.
     */
    boolean restartServiceAfterDeath;

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        LoggingUtilities.LogError("OngoingNotificationService just started");
        // Returns before isRunning is set, so a null intent leaves the flag untouched.
        if (intent == null) {
            return;
        }
        // Set before the preference check, so the disabled path also keeps the flag set until
        // onDestroy.
        isRunning = true;

        if (!getSharedPreferencesUtilities().isActiveEventNotificationEnabled()) {
            OngoingNotificationService.garbageCollect(getSollaNiaApplication(), KotlinTimeUtilities.now());  // Here we force garbage collection so that if in the future the user re-enables notifications, the notifications get re-created
            LoggingUtilities.LogError("Ongoing notifications are disabled.  Exiting OngoingNotificationService ");
            return;
        }

        restartServiceAfterDeath = false;
        // Only reached when ongoing notifications are enabled.
        super.onHandleWork(intent);

        // Blocks this job until the updating task finishes, is cancelled or fails.
        updateNotification();

        LoggingUtilities.LogError("OngoingNotificationService onHandleWork is returning");
    }

    private synchronized void updateNotification() {
        LoggingUtilities.LogError("Starting updateNotification of OngoingNotificationService");

        ((ThreadPoolExecutor) getSollaNiaApplication().getNotificationSingleThreadExecutorService()).getActiveCount();

        if (getSollaNiaApplication().getNotificationUpdatingTask() != null) {
            try {
                // cancel(true) interrupts the previous task's thread if it is running.
                getSollaNiaApplication().getNotificationUpdatingTask().cancel(true);
            } catch (Exception e) {
                // Cancelling the previous task is best-effort
            }
        }
        // We want the updating of the notifications to be scheduled after previous one has stopped

        getSollaNiaApplication().resetNotificationSingleThreadExecutorService();  // Precaution against having something in the queue that was submitted before the previous task was stopped
        asyncRemoveStaleNotifications(getSollaNiaApplication());
        // Stored before it is submitted, because the task's cleanUp clears this field when it
        // finishes.
        getSollaNiaApplication().setNotificationUpdatingTask(new FutureTask<Object>(new NotificationUpdatingTask(getSollaNiaApplication(), this)));

        // The task runs on the notification executor, and this service waits for it to finish
        try {
            getSollaNiaApplication().getNotificationSingleThreadExecutorService().submit(getSollaNiaApplication().getNotificationUpdatingTask());
            // Read again after submitting, since cleanUp may already have set it to null. Hence
            // the null check.
            FutureTask<Object> notificationUpdatingTask = getSollaNiaApplication().getNotificationUpdatingTask();
            if(notificationUpdatingTask != null) {
                notificationUpdatingTask.get();
            }

        } catch (InterruptedException e) {
            LoggingUtilities.LogError("Interrupted exception", e);
            e.printStackTrace();
        } catch (ExecutionException e) {
            LoggingUtilities.LogError("Execution exception", e);
            LoggingUtilities.LogError(e);
        } catch (CancellationException e) {
            // Raised when a later updateNotification cancels this task to start its own.
            LoggingUtilities.DiscreteLog("Notification updating task was cancelled so that another one could replace it.  This happened at " + new Date().toString() + ".  This is an expected behaviour");
        } catch(NullPointerException e){
            LoggingUtilities.LogError(e);
        }
        LoggingUtilities.VeryDiscreteLog(this.getClass().getSimpleName() + " is done with updateNotification");
    }

    public static void asyncRemoveStaleNotifications(SollaNiaApplication sollaNiaApplication) {
        // Skips when two or more clearing tasks are already waiting, so the queue never grows past
        // two.
        if(sollaNiaApplication.getStaleNotificationExecutor().getQueue().size() > 1){
            LoggingUtilities.DiscreteLog("Not starting new stale notification clearing task since queue has {} entries".replace("{}", String.valueOf(sollaNiaApplication.getStaleNotificationExecutor().getQueue().size())));
            return;
        }
        sollaNiaApplication.getStaleNotificationExecutor().execute(new RunnableApple() {
            @Override
            public void run() {
                // Every recent event is checked, so only notifications of events that should no
                // longer show are cancelled.
                List<BabyEvent> babyEvents = sollaNiaApplication.getBabyEventDao().getAllBabyEventsFromLately(); // In order to properly see stale notifications and not clear active ones, we check all events (hidden or not)
                Collection<String> allowedOngoingEvents = BabyEventUtilities.getAllowedOngoingEvents(sollaNiaApplication);
                if (babyEvents != null && babyEvents.size() != 0) {
                    for (BabyEvent babyEvent : babyEvents) {
                        if (BabyEventUtilities.shouldCancelNotification(babyEvent, allowedOngoingEvents)) {
                            sollaNiaApplication.cancelNotification(babyEvent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Static synchronized, so calls from any task or service instance run one at a time.
     */
    public static synchronized void updateNotifications(SollaNiaApplication sollaNiaApplication, List<BabyEvent> ongoingEvents, JobIntentService jobIntentService) {

        NotificationBuilderAndTimestamp builderAndTimestamp;
        long now = KotlinTimeUtilities.now();

        // With no ongoing event, every entry older than now is cleared.
        if (ongoingEvents.size() == 0) {
            garbageCollect(sollaNiaApplication, now);
            return;
        }


        List<Baby> allBabies = sollaNiaApplication.getBabyDao().getAllBabiesExcludingDeleted();
        // Returns without garbage collecting when there are no babies.
        if (allBabies == null || allBabies.size() == 0) {
            return;
        }

        try {
            /**
             * Get the notification associated with this event
             * if it doesnt exist, create a new one
             * if it does exist, update it with the new version of the event
             * always put it in the ongoing notification map, since this is THE latest version of all notifications to be displayed
             */
            for (BabyEvent babyEvent : ongoingEvents) {
                builderAndTimestamp = sollaNiaApplication.getNotificationBuilderMap().get(babyEvent.getUuid());
                NotificationCompat.Builder builder;

                // Events whose baby is not among the non-deleted babies are skipped. Their entries
                // are left for garbageCollect.
                if (babyIsDeletedAlready(getBabyFromList(allBabies, babyEvent.getBabyId()))) {
                    continue;
                }
                if (builderAndTimestamp == null) {
                    builder = OngoingEventNotificationUtilities.makeNotification(getBabyFromList(allBabies, babyEvent.getBabyId()), babyEvent, sollaNiaApplication);
                    sollaNiaApplication.getNotificationBuilderMap().put(babyEvent.getUuid(), builder);  // We add it to the map
                } else {
                    builder = OngoingEventNotificationUtilities.makeNotificationUpdate(getBabyFromList(allBabies, babyEvent.getBabyId()), babyEvent, sollaNiaApplication, builderAndTimestamp.getNotificationBuilder());
                    sollaNiaApplication.getNotificationBuilderMap().put(babyEvent.getUuid(), builder);
                }
                // Only the first event in the list is flagged as the first notification.
                OngoingEventNotificationUtilities.notifyNotificationManager(sollaNiaApplication, babyEvent, builder, ongoingEvents.indexOf(babyEvent) == 0, jobIntentService);
            }
            // Uses the time captured at the start of this call.
            garbageCollect(sollaNiaApplication, now);
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the calling loop keeps going.
            LoggingUtilities.LogError(e);
        }

    }

    public static void garbageCollect(SollaNiaApplication sollaNiaApplication, long now) {

        /**
         * Check all notifications ids in the map
         *      if their timestamps are old, then they are old notifications, and have to be discarded both from:
         *          the map and
         *          cancelled in the notification manager
         */
        Iterator<Map.Entry<String, NotificationBuilderAndTimestamp>> iter = sollaNiaApplication.getNotificationBuilderMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, NotificationBuilderAndTimestamp> entry = iter.next();
            NotificationBuilderAndTimestamp builderAndTimestamp = entry.getValue();
            // Strictly older than the cutoff; an entry stamped exactly at it is kept.
            if (builderAndTimestamp.getTimestamp() < now) {
                OngoingEventNotificationUtilities.removeNotification(sollaNiaApplication, OngoingEventNotificationUtilities.getNotificationId(entry.getKey()));
                iter.remove();
            }
        }
        // Runs after every collection so notifications without a map entry are also cleared.
        asyncRemoveStaleNotifications(sollaNiaApplication);
    }

    private static Baby getBabyFromList(List<Baby> allBabies, String babyUniqueIdentifier) {
        for (Baby baby : allBabies) {
            if (baby.getBabyUniqueIdentifier().equals(babyUniqueIdentifier)) {
                return baby;
            }
        }
        // Callers treat null as a deleted baby.
        return null; // Not an error: the baby may not be among the given babies
    }

    @Override
    public void onDestroy() {

        if (restartServiceAfterDeath) {
            // Here we choose to fire and forget the service restarting
            this.getSollaNiaApplication().executeTask(new StartOngoingNotificationServiceWithDelay(getSollaNiaApplication()));
            LoggingUtilities.LogError(OngoingNotificationService.class.getSimpleName(), "*** OngoingNotificationService finished unexpectedly but we should still continue processing the timer *** ");
        }
        // Cleared so the next forceUpdateOfNotificationUpdatingTask can start the service again.
        isRunning = false;
        super.onDestroy();
    }

    private static boolean babyIsDeletedAlready(Baby baby) {
        return baby == null;
    }

}
