/*
 * Creates and deletes the app's notification channels on Android O (API 26) and later, and does
 * nothing on older versions. createChannels walks every NotificationChannels constant and hands
 * each one to registerChannel, which turns it into a silent system channel. removeChannels instead
 * deletes whatever channels the system reports for the app. Both go through the
 * NotificationManager fetched once in the constructor.
 */
package veltarex.sollania.notifications.Channels;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.List;

public class NotificationChannelManager {
    public static final String CHANNELNAME = "channelname";
    public static final String CHANNEL_ID = "veltarex.sollania4";

    /**
     * Fetched once per instance, so every channel call goes through the same system service.
     */
    private final NotificationManager notificationManager;

    public NotificationChannelManager(ContextWrapper contextWrapper) {
        notificationManager = (NotificationManager) contextWrapper.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            for (NotificationChannels notificationChannel : NotificationChannels.values()) {
                registerChannel(notificationChannel);
            }
        }
    }

    public void removeChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();

            for (NotificationChannel notificationChannel : notificationChannels) {
                try {
                    // Each deletion has its own try block, so one failing channel does not stop
                    // the rest from being removed.
                    notificationManager.deleteNotificationChannel(notificationChannel.getId());                    
                } catch (Exception e) {
                    // Do nothing.
                }
            }
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.O)
    protected void registerChannel(NotificationChannels notificationChannelEnum) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // The system keeps the importance of a channel that already exists when
            // createNotificationChannel is called again with the same id, so an importance change
            // here only applies to a channel id not yet registered.
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelEnum.getId(),
                    notificationChannelEnum.getName(),
                    notificationChannelEnum.getNotificationManagerImportance()
            );

            notificationChannel.setDescription(notificationChannelEnum.getName());
            // A null sound makes the channel silent, so notifications posted to it make no sound
            // whatever their importance.
            notificationChannel.setSound(null, null);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
