/*
 * Lists the notification channels the app registers. Each constant holds a display name, a base
 * for its channel id and an importance level that NotificationChannelManager passes to the system
 * when it creates the channel.
 */
package veltarex.sollania.notifications.Channels;

public enum NotificationChannels {
    /**
     * The third argument is a NotificationManager importance value: 1 is IMPORTANCE_MIN, 3 is
     * IMPORTANCE_DEFAULT and 4 is IMPORTANCE_HIGH.
     */
    Low(Constants.LOW, Constants.LOW, 1),
    General(Constants.GENERAL, Constants.GENERAL, 3),
    Alerts(Constants.ALERTS, Constants.ALERTS, 4),
    OngoingEventNotification(Constants.ONGOING_EVENT_NOTIFICATION, Constants.ONGOING_EVENT_NOTIFICATION, 3);

    private final String id;
    private final String name;
    private final int notificationManagerImportance;

    NotificationChannels(String id, String name, int notificationManagerImportance) {
        this.id = id;
        this.name = name;
        this.notificationManagerImportance = notificationManagerImportance;
    }

    private static class Constants {
        public static final String LOW = "Low";
        public static final String GENERAL = "General";
        public static final String ALERTS = "Alerts";
        public static final String ONGOING_EVENT_NOTIFICATION = "OngoingEvent";
    }

    public String getId() {
        // The suffix keeps the channel id apart from its display name: Alerts gets the id
        // "Alerts-id" but the name "Alerts".
        return id + "-id";
    }

    public String getName() {
        return name;
    }

    public int getNotificationManagerImportance() {
        return notificationManagerImportance;
    }
}
