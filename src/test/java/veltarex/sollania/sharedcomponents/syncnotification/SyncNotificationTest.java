/*
 * Checks that events recorded on another device and downloaded from the server each raise a sync
 * notification, and that dismissing a notification marks only its own event as seen. Events are
 * built locally as another device would record them and uploaded through the baby's server client.
 * The main screen is then started so the download happens. Notifications are found by the
 * identifier made from each event.
 */
package veltarex.sollania.sharedcomponents.syncnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;


import org.junit.Test;

import java.util.Arrays;
import java.util.UUID;

import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncNotificationTest extends BabyScene {

    /** An event another caregiver's device recorded. */
    private BabyEvent recordedElsewhere(EventType type, String feedType, long minutesAgo) {
        // Each event gets a fresh UUID and the active baby's id, starts minutesAgo before now and
        // ends ten minutes later, already stopped; for 30 that is the span from 30 to 20 minutes
        // ago.
        BabyEvent event = new BabyEvent();
        event.setUuid(UUID.randomUUID().toString());
        event.setBabyId(baby.getBabyUniqueIdentifier());
        event.setEventType(type);
        event.setFeedType(feedType);
        event.setStartTime(System.currentTimeMillis() - minutesAgo * MINUTE);
        event.setEndTime(event.getStartTime() + 10 * MINUTE);
        event.setEventIsStopped(true);
        event.setTimeLastUpdated(System.currentTimeMillis());
        return event;
    }

    private Notification shown(BabyEvent event) {
        return shadowOf((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(event));
    }

    /** Events downloaded from another device each raise a sync notification; dismissing one marks its own event seen. */
    @Test
    public void eventsFromAnotherDeviceRaiseSyncNotificationsAndDismissingOneMarksItSeen() throws Exception {
        addActiveBaby("Alma", "F");
        final BabyEvent diaper = recordedElsewhere(EventType.Diaper, null, 30);
        final BabyEvent feed = recordedElsewhere(EventType.Feeding, "BM", 50);
        // Sent to the server as the app on the other device sends them.
        assertTrue(application().getRetrofitClientForBaby(baby.getBabyUniqueIdentifier()).saveBabyEventsOnServer(Arrays.asList(diaper, feed)));

        startMain();
        waitUntil("both downloaded events are notified", () -> shown(diaper) != null && shown(feed) != null);
        assertEquals("A diaper was added for Alma", shown(diaper).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertFalse(stored(diaper).isSyncNotificationWasSeen());

        // Sending deleteIntent stands for the user swiping the notification away; the feed's flag
        // must stay false until its own deleteIntent is sent.
        shown(diaper).deleteIntent.send();
        waitUntil("the dismissed event is marked seen", () -> stored(diaper).isSyncNotificationWasSeen());
        assertFalse(stored(feed).isSyncNotificationWasSeen());
        shown(feed).deleteIntent.send();
        waitUntil("the other one once its notification is dismissed", () -> stored(feed).isSyncNotificationWasSeen());
    }
}
