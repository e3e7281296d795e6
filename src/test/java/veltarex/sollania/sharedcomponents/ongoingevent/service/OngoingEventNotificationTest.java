package veltarex.sollania.sharedcomponents.ongoingevent.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h900dp")
public class OngoingEventNotificationTest extends BabyScene {

    private Notification shown(BabyEvent event) {
        return shadowOf((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(OngoingEventNotificationUtilities.getNotificationId(event));
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String firstAction(Notification notification) {
        return notification.actions[0].title.toString();
    }

    /** Job 5: the notification shows the running feed; Pause, Play and Stop from it change the feed, and an open feed screen follows. */
    @Test
    public void notificationShowsTheRunningFeedAndItsActionsChangeIt() throws Exception {
        addActiveBaby("Alma", "F");
        final BabyEvent feed = saveOngoingEvent(EventType.Feeding, "LB", 5);

        startMain();
        JobScheduler jobs = (JobScheduler) application().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(OngoingNotificationService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        // The job the main screen enqueued, run as the system would.
        ServiceController<OngoingNotificationService> controller = Robolectric.buildService(OngoingNotificationService.class).create();
        final OngoingNotificationService service = controller.get();
        Thread job = new Thread(() -> service.onHandleWork(new Intent(application(), OngoingNotificationService.class)));
        job.setDaemon(true);
        job.start();

        waitUntil("the feed's notification shows", () -> shown(feed) != null);
        assertEquals("Alma is eating", title(shown(feed)));
        assertEquals(application().getString(R.string.active_event_notification_action_pause), firstAction(shown(feed)));
        assertEquals(application().getString(R.string.active_event_notification_action_stop), shown(feed).actions[1].title.toString());

        shown(feed).actions[0].actionIntent.send();
        waitUntil("the pause is saved", () -> !stored(feed).isEventOngoing());
        waitUntil("the notification offers to play on", () -> firstAction(shown(feed)).equals(application().getString(R.string.active_event_notification_action_play)));
        assertEquals("Alma is taking a break from her feed", title(shown(feed)));

        shown(feed).actions[0].actionIntent.send();
        waitUntil("the play is saved", () -> stored(feed).isEventOngoing());

        // Tapping the notification opens the feed on its screen.
        Intent tap = shadowOf(shown(feed).contentIntent).getSavedIntents()[1];
        assertEquals(FeedActivity.class.getName(), tap.getComponent().getClassName());
        final FeedActivity feedScreen = Robolectric.buildActivity(FeedActivity.class, tap).setup().get();
        waitUntil("the feed screen shows the feed", () -> feed.equals(feedScreen.getCurrentlyDisplayedBabyEvent()));

        shown(feed).actions[1].actionIntent.send();
        waitUntil("the stop is saved", () -> stored(feed).isEventIsStopped());
        assertFalse(stored(feed).isEventOngoing());
        waitUntil("the notification goes", () -> shown(feed) == null);
        waitUntil("the feed screen lets go of the stopped feed", () -> feedScreen.getCurrentlyDisplayedBabyEvent() == null);
        job.join(5000);
        assertFalse(job.isAlive());
        controller.destroy();
    }
}
