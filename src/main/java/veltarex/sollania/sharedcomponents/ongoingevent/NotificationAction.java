/*
 * Notification button actions, carried as a Serializable intent extra.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

import java.io.Serializable;

public enum NotificationAction implements Serializable {
    Continue, Pause, Stop
}
