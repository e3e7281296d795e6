/*
 * Callback receiving the start and end times picked for an event.
 */
package veltarex.sollania.activities.event;

public interface OnEventTimePicked {
    void onEventTimePicked (long startTime, long endTime);
}
