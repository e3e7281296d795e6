/*
 * Sets up a one-button widget whose tap opens the resolved panel for the Note event type, passing
 * along any ongoing event.
 */
package veltarex.sollania.widget.simple;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class NotePanelWidget extends AbstractSingleIconWidget {
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenPanel;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Note;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_note_panel_layout;
    }
}
