/*
 * Sets up a one-button widget whose tap opens the screen resolved for this class, tagged with the
 * Diaper event type.
 */
package veltarex.sollania.widget.simple;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class DiaperScreenWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenScreen;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Diaper;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_diaper_screen_layout;
    }
}
