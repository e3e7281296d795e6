package veltarex.sollania.sharedcomponents.ongoingevent;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;

import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OngoingEventNotificationUtilitiesTest extends BabyScene {

    private Notification shown(BabyEvent event) {
        return shadowOf((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(OngoingEventNotificationUtilities.getNotificationId(event));
    }

    /** A running feed and a running sleep each get a notification whose buttons act on that event only; other kinds get none; switched off, none at all. */
    @Test
    public void feedAndSleepEachGetTheirOwnNotificationAndNothingShowsWhenSwitchedOff() throws Exception {
        addActiveBaby("Theo", "M");
        final BabyEvent feed = saveOngoingEvent(EventType.Feeding, "RB", 3);
        final BabyEvent sleep = saveOngoingEvent(EventType.Sleep, null, 20);
        BabyEvent walk = saveOngoingEvent(EventType.Walk, null, 15);

        OngoingEventNotificationUtilities.makeAllNotifications(application());
        assertNotNull(shown(feed));
        assertEquals("Theo is sleeping", shown(sleep).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(shown(walk));

        shown(sleep).actions[0].actionIntent.send();
        waitUntil("the sleep is paused", () -> !stored(sleep).isEventOngoing());
        assertTrue(stored(feed).isEventOngoing());
        waitUntil("the sleep's notification says so", () -> "Theo is awake for a moment, his sleep is paused".equals(
                shown(sleep).extras.getCharSequence(Notification.EXTRA_TITLE).toString()));

        ((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        application().getSharedPreferencesUtilities().writePreferences("ActiveEventNotificationSwitchDisabled", true);
        OngoingEventNotificationUtilities.makeAllNotifications(application());
        assertNull(shown(feed));
        assertNull(shown(sleep));
    }
}
