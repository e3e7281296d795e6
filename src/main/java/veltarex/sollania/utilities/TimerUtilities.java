package veltarex.sollania.utilities;

import veltarex.sollania.sharedcomponents.timerdisplay.TimerUpdatingTask;

import java.util.Timer;

/**
 * Stops an event screen's timer display: cancels the updating task, then the timer that runs it.
 */
public class TimerUtilities {

    /**
     * Either argument may be null. A cancelled Timer cannot schedule again, so the caller makes a
     * new one before the next task.
     */
    public static void clearTimerAndUpdatingTask(Timer timer, TimerUpdatingTask timerUpdatingTask) {
        if (timerUpdatingTask != null) {
            timerUpdatingTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
}
