/*
 * Task wrapper that, when run, calls OngoingNotificationService.garbageCollect with the
 * application and timestamp captured at construction; nothing happens until run is invoked.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.concurrency.SollaNiaAsyncTask;
import veltarex.sollania.sharedcomponents.ongoingevent.service.OngoingNotificationService;

public class AsyncGarbageNotificationCleaner extends SollaNiaAsyncTask {
    SollaNiaApplication application;
    long timeStamp;

    public AsyncGarbageNotificationCleaner(SollaNiaApplication application, long timeStamp) {
        this.application = application;
        this.timeStamp = timeStamp;
    }

    @Override
    public void run() {
        OngoingNotificationService.garbageCollect(application, timeStamp);
    }
}
