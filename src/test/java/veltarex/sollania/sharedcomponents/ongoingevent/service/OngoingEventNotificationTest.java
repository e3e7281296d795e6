/*
 * Checks the ongoing-event notifications under Robolectric. A running feed or sleep gets its own
 * notification, titled with the baby's name and state, with pause-or-play as the first action and
 * stop as the second. Actions are fired by sending their pending intents, and the stored event and
 * the notification text are then polled until they follow. The first test also runs the
 * notification service's work on its own thread, opens the feed screen from the tap intent, and
 * expects that thread to end once the feed is stopped. The second test checks which event kinds
 * get a notification and that a preference switches them all off.
 */
package veltarex.sollania.sharedcomponents.ongoingevent.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.BabyScene;
import veltarex.sollania.sharedcomponents.ongoingevent.OngoingEventNotificationUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h900dp")
public class OngoingEventNotificationTest extends BabyScene {

    /**
     * Looks the notification up by the id derived from the event, so each event's notification is
     * found on its own; null means none is shown.
     */
    private Notification shown(BabyEvent event) {
        return shadowOf((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(OngoingEventNotificationUtilities.getNotificationId(event));
    }

    private String title(BabyEvent event) {
        // Joins the title with the labels of the first two actions, e.g. "Alma is eating " then
        // the pause label, a slash and the stop label, so one comparison checks state and buttons
        // together.
        return shown(event).extras.getCharSequence(Notification.EXTRA_TITLE) + " " + shown(event).actions[0].title + "/" + shown(event).actions[1].title;
    }

    /** The notification shows the running feed; Pause, Play and Stop from it change the feed, and an open feed screen follows. */
    @Test
    public void notificationShowsTheRunningFeedAndItsActionsChangeIt() throws Exception {
        addActiveBaby("Alma", "F");
        final BabyEvent feed = saveOngoingEvent(EventType.Feeding, "LB", 5);

        startMain();
        // The job the main screen asks for, run as the system would.
        ServiceController<OngoingNotificationService> controller = Robolectric.buildService(OngoingNotificationService.class).create();
        final OngoingNotificationService service = controller.get();
        // onHandleWork is called directly on a separate thread so the test thread stays free to
        // poll; as a daemon the thread cannot keep the JVM alive if the work never ends.
        Thread job = new Thread(() -> service.onHandleWork(new Intent(application(), OngoingNotificationService.class)));
        job.setDaemon(true);
        job.start();

        waitUntil("the feed's notification shows", () -> shown(feed) != null);
        String stop = "/" + application().getString(R.string.active_event_notification_action_stop);
        assertEquals("Alma is eating " + application().getString(R.string.active_event_notification_action_pause) + stop, title(feed));

        // The first action toggles: sent while the feed runs, it pauses it, and the title then
        // describes a break and offers play in place of pause.
        shown(feed).actions[0].actionIntent.send();
        waitUntil("the pause is saved", () -> !stored(feed).isEventOngoing());
        final String paused = "Alma is taking a break from her feed " + application().getString(R.string.active_event_notification_action_play) + stop;
        waitUntil("the notification offers to play on", () -> title(feed).equals(paused));

        shown(feed).actions[0].actionIntent.send();
        waitUntil("the play is saved", () -> stored(feed).isEventOngoing());

        // Tapping the notification opens the feed on its screen.
        Intent tap = shadowOf(shown(feed).contentIntent).getSavedIntents()[1];
        // The tap's pending intent holds several intents; the one at index 1 must target
        // FeedActivity and is reused to start that screen.
        assertEquals(FeedActivity.class.getName(), tap.getComponent().getClassName());
        final FeedActivity feedScreen = start(FeedActivity.class, tap).get();
        waitUntil("the feed screen shows the feed", () -> feed.equals(feedScreen.getCurrentlyDisplayedBabyEvent()));

        shown(feed).actions[1].actionIntent.send();
        waitUntil("the stop is saved", () -> stored(feed).isEventIsStopped());
        assertFalse(stored(feed).isEventOngoing());
        // Stopping must remove the notification and also make the open feed screen drop the event;
        // the service work is then expected to finish within five seconds.
        waitUntil("the notification goes", () -> shown(feed) == null);
        waitUntil("the feed screen lets go of the stopped feed", () -> feedScreen.getCurrentlyDisplayedBabyEvent() == null);
        job.join(5000);
        assertFalse(job.isAlive());
        controller.destroy();
    }

    /** A running feed and a running sleep each get a notification whose buttons act on that event only; other kinds get none; switched off, none at all. */
    @Test
    public void feedAndSleepEachGetTheirOwnNotificationAndNothingShowsWhenSwitchedOff() throws Exception {
        addActiveBaby("Theo", "M");
        BabyEvent feed = saveOngoingEvent(EventType.Feeding, "RB", 3);
        final BabyEvent sleep = saveOngoingEvent(EventType.Sleep, null, 20);
        BabyEvent walk = saveOngoingEvent(EventType.Walk, null, 15);
        // Builds the notifications for all stored ongoing events in one call, without the service;
        // only the feed and the sleep get one, the walk none.
        OngoingEventNotificationUtilities.makeAllNotifications(application());
        assertTrue(shown(feed) != null && shown(walk) == null && title(sleep).startsWith("Theo is sleeping "));

        shown(sleep).actions[0].actionIntent.send();
        // Pausing the sleep must leave the feed running, and the sleep's title switches to its
        // paused wording, which uses the baby's pronoun.
        waitUntil("the sleep alone is paused, and says so", () -> !stored(sleep).isEventOngoing() && title(sleep).startsWith("Theo is awake for a moment, his sleep is paused "));
        assertTrue(stored(feed).isEventOngoing());

        ((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications were cleared just before this, so the null checks below show nothing is
        // rebuilt once this preference is true.
        application().getSharedPreferencesUtilities().writePreferences("ActiveEventNotificationSwitchDisabled", true);
        OngoingEventNotificationUtilities.makeAllNotifications(application());
        assertTrue(shown(feed) == null && shown(sleep) == null);
    }
}
