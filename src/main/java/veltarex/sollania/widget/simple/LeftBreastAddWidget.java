/*
 * Sets up a one-button widget whose tap saves a new Feeding event for the active baby. The base
 * class marks that event with feed type "LB" because it matches this exact class.
 */
package veltarex.sollania.widget.simple;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class LeftBreastAddWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    protected EventType getWidgetEventType() {
        // Shared with the other feeding widgets, so an ongoing event of this type blocks a new
        // one.
        return EventType.Feeding;
    }

    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_left_breast);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_left_breast);
    }

    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        // The same "finish active feed first" text as the right-breast widget.
        return context.getString(R.string.activity_feed_please_finish_active_feed_first);
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_left_breast_add_layout;
    }
}
