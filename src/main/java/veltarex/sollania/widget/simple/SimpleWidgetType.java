/*
 * The three tap actions that processTapAction switches on.
 */
package veltarex.sollania.widget.simple;

public enum SimpleWidgetType {
    OpenPanel, OpenScreen, AddEvent
}
