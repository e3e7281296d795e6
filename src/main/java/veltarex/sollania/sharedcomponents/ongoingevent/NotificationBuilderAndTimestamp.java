/*
 * Mutable pair of a notification builder and the millisecond time it was stored.
 * NotificationBuilderMap creates one on each put, using the current time, and compares the
 * timestamp to decide staleness.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

import android.support.v4.app.NotificationCompat;

public class NotificationBuilderAndTimestamp {
    NotificationCompat.Builder notificationBuilder;
    long timestamp;

    /**
     * Leaves the builder null and the timestamp 0, which clearOldNotificationBuilders treats as
     * stale.
     */
    public NotificationBuilderAndTimestamp() {}

    public NotificationBuilderAndTimestamp(NotificationCompat.Builder notificationBuilder, long timestamp) {
        this.notificationBuilder = notificationBuilder;
        this.timestamp = timestamp;
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }

    public void setNotificationBuilder(NotificationCompat.Builder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
