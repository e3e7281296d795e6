/*
 * Sets up a one-button widget whose tap saves a new Sleep event for the active baby. It supplies
 * the toast texts for a started event (one baby or several) and for when another sleep must finish
 * first, along with its layout.
 */
package veltarex.sollania.widget.simple;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class SleepAddWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    protected EventType getWidgetEventType() {
        // Whether the saved event is resumed depends on Sleep's membership in
        // EventType.durationEvents.
        return EventType.Sleep;
    }

    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_sleep);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_sleep);
    }

    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_sleep_please_finish_active_sleep_first);
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_sleep_add_layout;
    }
}
