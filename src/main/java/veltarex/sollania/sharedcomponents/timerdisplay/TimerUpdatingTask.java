/*
 * A TimerTask that reports a running event duration to an EventTimerDisplay each time a Timer
 * fires it. The duration is an offset carried in from earlier plus the time elapsed since the task
 * was built. The callback runs on the Timer's own thread.
 */
package veltarex.sollania.sharedcomponents.timerdisplay;

import java.util.TimerTask;

public class TimerUpdatingTask extends TimerTask {

    private Long startingTime;
    private Long startingDuration;
    private EventTimerDisplay eventTimerDisplay;

    private boolean isTaskCancelled = false;

    public TimerUpdatingTask(Long startingDuration, EventTimerDisplay eventTimerDisplay) {
        this.startingDuration = startingDuration;
        this.eventTimerDisplay = eventTimerDisplay;
        // Elapsed time counts from construction, not from when the task is scheduled.
        this.startingTime = System.currentTimeMillis();

    }

    @Override
    public void run() {
        eventTimerDisplay.updateTimer(getEventDuration());
    }

    public long getEventDuration() {
        // Example: a starting duration of 5000 ms with 2000 ms passed since construction gives
        // 7000.
        return System.currentTimeMillis() - startingTime + startingDuration;
    }

    @Override
    public boolean cancel() {
        // The flag is set before super.cancel, so it stays true even when super.cancel returns
        // false because the task had already run or been cancelled.
        isTaskCancelled = true;
        return super.cancel();
    }

    public Boolean isTaskCancelled() {
        return isTaskCancelled;
    }
}
