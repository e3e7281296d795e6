/*
 * Shows one fixed duration in a TextView, formatted by TimeUtilities, when run. As a Runnable it
 * can be posted to whatever thread owns the view. Each instance always shows the same value, so a
 * ticking display needs a new instance per tick.
 */
package veltarex.sollania.sharedcomponents.timerdisplay;

import android.content.Context;
import android.widget.TextView;

import veltarex.sollania.utilities.TimeUtilities;

public class TimerDisplayUpdatingRunnable implements Runnable {
    private TextView timeDisplay;
    private long durationMilliseconds;

    private static final long second = 1000;
    private static final long minute = 60 * second;
    private static final long hour = 60 * minute;
    private static final long day = 24 * hour;
    private static final long year = 365 * day;

    private TimeUtilities timeUtilities;

    public TimerDisplayUpdatingRunnable(TextView timeDisplay, long durationMilliseconds, Context context) {
        this.timeDisplay = timeDisplay;
        this.durationMilliseconds = durationMilliseconds;

        // TimeUtilities is built once here, so each run only formats and sets the text.
        timeUtilities = new TimeUtilities(context);
    }

    @Override
    public void run() {
        // Always writes the duration given at construction; later runs never change what is shown.
        this.timeDisplay.setText(timeUtilities.timeFormattedForTimerDisplay(durationMilliseconds));
    }
}
