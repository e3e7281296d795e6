package veltarex.sollania.sharedcomponents.ongoingevent.service;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.concurrency.SollaNiaAsyncTask;
import veltarex.sollania.utilities.LoggingUtilities;

/**
 * Starts the ongoing notification service again after a short wait, so the instance that is
 * being destroyed has time to clear its running flag first.
 */
public class StartOngoingNotificationServiceWithDelay extends SollaNiaAsyncTask {

    private static final long DELAY_BEFORE_RESTART_MILLIS = 1000L;

    private final SollaNiaApplication application;

    public StartOngoingNotificationServiceWithDelay(SollaNiaApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DELAY_BEFORE_RESTART_MILLIS);
        } catch (InterruptedException e) {
            LoggingUtilities.LogError("StartOngoingNotificationServiceWithDelay", "Interrupted before restarting the service");
            return;
        }
        OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(application);
    }
}
