/*
 * Sets up a single-icon widget for walk events: it reports the AddEvent widget type and the Walk
 * event type, and supplies the walk-specific status messages and layout that the abstract base
 * class declares.
 */
package veltarex.sollania.widget.simple;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class WalkAddWidget extends AbstractSingleIconWidget {

    /**
     * Because this widget's type is AddEvent, WidgetIntentResolver.resolveIntentForWidget throws
     * an Error for it instead of building an intent.
     */
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Walk;
    }

    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_walk);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_walk);
    }

    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_event_walk_finish_active_event_first);
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_walk_add_layout;
    }
}
