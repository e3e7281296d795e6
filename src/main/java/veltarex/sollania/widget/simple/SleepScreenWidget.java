/*
 * Sets up a one-button widget whose tap opens the screen resolved for this class, tagged with the
 * Sleep event type.
 */
package veltarex.sollania.widget.simple;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class SleepScreenWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenScreen;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Sleep;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_sleep_screen_layout;
    }
}
