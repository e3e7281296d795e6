/*
 * Builds a one-line banner label from a baby name, an action and an elapsed duration, and writes
 * it into a text view each time it runs. The duration is fixed when the object is built, so each
 * refresh needs a new instance. Because it calls setText on a TextView, Android requires it to run
 * on the thread that owns that view.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import android.widget.TextView;

import veltarex.sollania.utilities.TimeUtilities;

public class ActiveEventBannerTimeDisplayUpdatingRunnable implements Runnable {
    private TextView timeDisplay;
    private long durationMilliseconds;
    private String babyName;
    private String actionText;
    private TimeUtilities timeUtilities;

    public ActiveEventBannerTimeDisplayUpdatingRunnable(TextView timeDisplay, long durationMilliseconds, String babyName, String actionText, TimeUtilities timeUtilities) {
        this.timeDisplay = timeDisplay;
        this.durationMilliseconds = durationMilliseconds;
        this.babyName = babyName;
        this.actionText = actionText;
        this.timeUtilities = timeUtilities;
    }

    @Override
    public void run() {
        // Both name and action are upper-cased, so a null for either throws here. A name "Mia", an
        // action "sleeping" and a formatted duration D give "MIA SLEEPING - D".
        StringBuilder builder = new StringBuilder();
        builder.append(babyName.toUpperCase());
        builder.append(" ");
        builder.append(actionText.toUpperCase());
        builder.append(" ");
        builder.append("-");
        builder.append(" ");
        builder.append(timeUtilities.timeFormattedForTimerDisplay(durationMilliseconds));
        timeDisplay.setText(builder);
    }
}
