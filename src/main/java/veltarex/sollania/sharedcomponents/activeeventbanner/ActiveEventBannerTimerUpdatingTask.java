/*
 * A periodic timer task that, on each tick, recomputes how long an ongoing event has lasted. It
 * passes that value, the row's view holder and the event type to a display callback. Its own
 * cancelled flag mirrors TimerTask cancellation, so callers can ask whether this task was stopped.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import java.util.TimerTask;

public class ActiveEventBannerTimerUpdatingTask extends TimerTask {
    private long eventIsOngoingSince;
    private ActiveEventBannerTimerDisplay eventTimerDisplay;
    private ActiveEventBannerAdapter.ViewHolder viewHolder;
    private String eventType;
    private boolean isTaskCancelled = false;
    private long lastRecordedEventDuration;

    public ActiveEventBannerTimerUpdatingTask(Long eventIsOngoingSince, long lastRecordedEventDuration, String eventType, ActiveEventBannerTimerDisplay eventTimerDisplay, ActiveEventBannerAdapter.ViewHolder viewHolder) {
        this.eventTimerDisplay = eventTimerDisplay;
        // Unboxing a null start time here throws NullPointerException.
        this.eventIsOngoingSince = eventIsOngoingSince;
        this.viewHolder = viewHolder;
        this.eventType = eventType;
        this.lastRecordedEventDuration = lastRecordedEventDuration;
    }

    @Override
    public void run() {
        eventTimerDisplay.updateTimer(viewHolder, getDurationToDisplay(), eventType);
    }

    public long getDurationToDisplay() {
        // Time since the start timestamp plus time already recorded earlier. For example, a start
        // 3,000 ms ago with 60,000 ms recorded gives 63,000 ms.
        return System.currentTimeMillis() - eventIsOngoingSince + lastRecordedEventDuration;
    }

    @Override
    public boolean cancel() {
        // The flag is set even when super.cancel returns false because the task was already
        // cancelled.
        isTaskCancelled = true;
        return super.cancel();
    }

    public Boolean isTaskCancelled () {
        return isTaskCancelled;
    }
}
