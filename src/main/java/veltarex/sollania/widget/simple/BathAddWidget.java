/*
 * Sets up a one-button widget whose tap saves a new Bath event for the active baby. It supplies
 * the toast texts for a started event (one baby or several) and for when another event must finish
 * first, along with its layout.
 */
package veltarex.sollania.widget.simple;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class BathAddWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    protected EventType getWidgetEventType() {
        // Whether the saved event is resumed depends on Bath's membership in
        // EventType.durationEvents.
        return EventType.Bath;
    }

    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_bath);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_bath);
    }

    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_event_bath_finish_active_event_first);
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_bath_add_layout;
    }
}
