/*
 * Derives a notification id from the event UUID's hashCode, so the same event always gets the same
 * id.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

import veltarex.sollania.babyevent.BabyEvent;

public class NotificationUtilities {

    /**
     * @return Returns 0 if the event is null
     */
    public static int getEventNotificationId(BabyEvent babyEvent) {
        if (babyEvent == null) {
            return 0;
        } else {
            return babyEvent.getUuid().hashCode();
        }
    }
}
