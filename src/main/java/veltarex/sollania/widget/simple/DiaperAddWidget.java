/*
 * Sets up a one-button widget whose tap saves a new Diaper event for the active baby. It supplies
 * the toast texts for a started event, for one baby or several, and its own layout.
 */
package veltarex.sollania.widget.simple;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class DiaperAddWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    protected EventType getWidgetEventType() {
        // This type is what the permission check tests against the base-four set and the activated
        // activities.
        return EventType.Diaper;
    }

    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_diaper);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_diaper);
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_diaper_add_layout;
    }
}
