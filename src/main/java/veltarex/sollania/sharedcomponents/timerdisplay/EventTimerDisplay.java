/*
 * Callback that receives an event's running duration, in milliseconds, to display.
 */
package veltarex.sollania.sharedcomponents.timerdisplay;

public interface EventTimerDisplay {
    void updateTimer(long eventDuration);
}
