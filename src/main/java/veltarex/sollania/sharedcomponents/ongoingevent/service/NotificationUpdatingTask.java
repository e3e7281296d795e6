package veltarex.sollania.sharedcomponents.ongoingevent.service;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs on the notification executor and keeps refreshing the ongoing notifications until no
 * ongoing event is left, then cleans up and returns null.
 */
public class NotificationUpdatingTask implements Callable {

    SollaNiaApplication sollaNiaApplication;
    OngoingNotificationService ongoingNotificationService;

    public NotificationUpdatingTask(SollaNiaApplication sollaNiaApplication, OngoingNotificationService ongoingNotificationService) {
        this.sollaNiaApplication = sollaNiaApplication;
        this.ongoingNotificationService = ongoingNotificationService;
    }

    @Override
    public Object call() throws Exception {
        // Keeps refreshing the notifications until no ongoing event is left
        while (true) {
            Collection<String> eventsAllowedForOngoingNotification = BabyEventUtilities.getAllowedOngoingEvents(sollaNiaApplication);
            List<BabyEvent> eventsForAllBabies = sollaNiaApplication.getBabyEventDao().getLatestActiveEventsForAllBabies(eventsAllowedForOngoingNotification);

            OngoingNotificationService.updateNotifications(sollaNiaApplication, eventsForAllBabies, ongoingNotificationService);

            // updateNotifications has already garbage collected for an empty list, so the loop can
            // stop here.
            if (eventsForAllBabies.size() == 0) {
                LoggingUtilities.LogError("Ending infinite looping in OngoingNotificationService because no ongoing baby event was found");
                cleanUp();
                return null;
            }
            // Waits half a minute when every event has run ten minutes or more, otherwise one
            // second so the seconds on the timer stay current.
            long waitTimeMilliseconds = shouldUpdateSlow(eventsForAllBabies) ? TimeUnit.Minute.getLongMillis() / 2 : TimeUnit.Second.getLongMillis();
            try {
                // An interrupt only cuts the current wait short; the loop goes on to the next
                // refresh.
                Thread.sleep(waitTimeMilliseconds);
            } catch (InterruptedException e) {
                LoggingUtilities.LogError(e);
                LoggingUtilities.LogError("Still, we continue on with the Task");
            }
        }

    }

    protected void cleanUp() {
        // Cutoff is three minutes before now, so only map entries whose timestamp is older than
        // that are discarded.
        long garbageCollectionTime = KotlinTimeUtilities.now() - 2 * TimeUnit.Minute.getLongMillis() - 1 * TimeUnit.Minute.getLongMillis();
        OngoingNotificationService.garbageCollect(sollaNiaApplication, garbageCollectionTime);
        OngoingNotificationService.asyncRemoveStaleNotifications(sollaNiaApplication);

        // By setting this running task to null, we indicate that the OngoingEventService can be started up again
        sollaNiaApplication.setNotificationUpdatingTask(null);

        // We then fire-and-forget a task to set the static instance to null again so that we can be sure that no two tasks are running at once
        SollaNiaApplication application = sollaNiaApplication;
        // Clears the task a second time after 3000 ms on the general executor, using the captured
        // application reference.
        sollaNiaApplication.getGeneralMultipleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    application.setNotificationUpdatingTask(null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True only when every event is at or past the ten minute mark. An empty collection gives
     * true, but call() never passes one.
     */
    private boolean shouldUpdateSlow(Collection<BabyEvent> events) {
        // If we are updating a timer for events > 10 minutes, we can update less often, because the timer is less granular
        // Otherwise, we want to keep the timer in the notification updating every second, this way seconds are corect
        for (BabyEvent event : events) {
            if (isEventUnderTenMinutesInDuration(event)) {
                return false;
            }

        }
        return true;
    }

    private static boolean isEventUnderTenMinutesInDuration(BabyEvent event) {
        // Adds the stored duration to the live elapsed time against 602000 ms. Example: 540000
        // stored plus 61000 elapsed is 601000, so it still counts as short. A null event never
        // counts as short.
        return event != null && (event.getDurationMilliseconds() + getTimeForWhichEventHasBeenOngoing(event) < TimeUnit.Minute.getLongMillis() * 10 + TimeUnit.Second.getLongMillis() * 2); // We give the event 2 more seconds in case of rounding and delays
    }

    /**
     * Gives 0 when getEventIsOngoingSince is zero or negative, so only the stored duration counts.
     */
    private static long getTimeForWhichEventHasBeenOngoing(BabyEvent babyEvent) {
        long elapsedTime = 0;
        if (babyEvent.getEventIsOngoingSince() > 0) {
            elapsedTime = KotlinTimeUtilities.now() - babyEvent.getEventIsOngoingSince();
        }
        return elapsedTime;
    }

}
