/*
 * Handles taps on ongoing event notification buttons. makeIntent builds an explicit broadcast
 * carrying the event, the action and a unique action string. asyncProcessOnReceive decodes the
 * extras and queues doNotificationAction on the application's notification-action executor. That
 * method resumes, pauses or stops the event, saves it, records tracking, rebuilds every
 * notification, broadcasts the modified event, shows a toast and then asks the upload receiver to
 * upload.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.activities.event.EventActivityTextResolver;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventUploadingBroadcastReceiver;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.MathsUtilities;

/**
 * Receives the actions tapped on an ongoing event notification and performs them right away.
 */
public class OngoingEventNotificationActionReceiver extends BaseBroadcastReceiver {

    public static final String ACTION_KEY = "Action";
    public static final String BABY_EVENT_KEY = "BabyEvent";

    /**
     * Each call gets a fresh action string, and the event travels as a Serializable extra.
     */
    public static Intent makeIntent(Context context, BabyEvent babyEvent, NotificationAction action) {
        Intent intent = new Intent(context, OngoingEventNotificationActionReceiver.class);

        intent.putExtra(BABY_EVENT_KEY, babyEvent);
        intent.putExtra(ACTION_KEY, action);

        // Gives every intent a distinct action so that their pending intents are not treated as the same one
        intent.setAction(applyFixForDumbBug());

        return intent;
    }

    /**
     * Concatenates the current millis with MathsUtilities.random(0, 9999999); for example, now
     * 5000 and random 42 give "500042". Pending intent matching compares actions, so distinct
     * strings stop notification buttons from sharing one pending intent.
     */
    public static String applyFixForDumbBug() {
        return "" + KotlinTimeUtilities.now() + MathsUtilities.random(0, 9999999);
    }

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception{
        if (intent == null) {return;}

        // Extras are read on the receiving thread, and only the decoded values reach the executor
        // task; action is null if the extra is missing.
        final NotificationAction action = (NotificationAction) intent.getSerializableExtra(ACTION_KEY);
        final BabyEvent babyEvent = (BabyEvent) intent.getSerializableExtra(BABY_EVENT_KEY);
        final NotificationManager notificationManager = getSollaNiaApplication().getNotificationManager();

        // The action runs as a task on the application's notification-action executor rather than
        // inside this method.
        getSollaNiaApplication().getNotificationActionSingleThreadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                doNotificationAction(action, babyEvent, notificationManager);
            }
        });
    }

    private void doNotificationAction(NotificationAction action, BabyEvent babyEvent, NotificationManager notificationManager) {
        // sort of a guarantee (shouldn't be a null)
        if (action == null) {return;}

        // Every branch replaces babyEvent with the event the utility returns and saves it with the
        // second argument false. Stop also cancels the event's notification before saving.
        switch (action) {
            case Continue :
                babyEvent = BabyEventUtilities.resumeBabyEvent(babyEvent);

                // Save event
                getSollaNiaApplication().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, false);

                // Tracking
                getSollaNiaApplication().trackEvent("Active Event Notification", "Active Event Notification Continue Tap");
                break;

            case Pause :
                babyEvent = BabyEventUtilities.pauseBabyEvent(babyEvent);

                // Save event
                getSollaNiaApplication().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, false);

                // Tracking
                getSollaNiaApplication().trackEvent("Active Event Notification", "Active Event Notification Pause Tap");
                break;

            case Stop :
                babyEvent = BabyEventUtilities.stopBabyEvent(babyEvent);

                // Clean up
                getSollaNiaApplication().cancelNotification(babyEvent);

                // Save event
                getSollaNiaApplication().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, false);

                // Tracking
                getSollaNiaApplication().trackEvent("Active Event Notification", "Active Event Notification Stop Tap");
                break;
        }

        // After any action, makeAllNotifications rebuilds the notifications for the whole
        // application, not only this event's.
        updateNotification();

        // Broadcast changes
        Broadcasts.broadcastModifiedBabyEvent(getSollaNiaApplication(), babyEvent);

        // The toast text is chosen from the event as it stands after the action, and it is shown
        // before the upload broadcast.
        showToast(babyEvent, action);

        // Broadcast the message to upload new baby event
        Broadcasts.safelySendBroadcast(getSollaNiaApplication(), BabyEventUploadingBroadcastReceiver.makeIntent(getSollaNiaApplication()));

        LoggingUtilities.LogInfo(this.getClass().getSimpleName(), "Notification action completed: " + action.toString());
    }

    /**
     * message starts empty, but each of the three actions reassigns it; action is non-null here
     * because doNotificationAction returns early on null.
     */
    private void showToast(BabyEvent babyEvent, NotificationAction action) {
        String message = "";
        switch (action) {
            case Continue :
                message = EventActivityTextResolver.getEventResumedText(babyEvent, getSollaNiaApplication());
                break;

            case Pause :
                message = EventActivityTextResolver.getEventPausedText(babyEvent, getSollaNiaApplication());
                break;

            case Stop :
                message = EventActivityTextResolver.getEventStoppedOrSavedText(babyEvent, getSollaNiaApplication());
                break;

        }

        getSollaNiaApplication().cancelToast();
        getSollaNiaApplication().showToast(message);
    }

    private void updateNotification() {
        OngoingEventNotificationUtilities.makeAllNotifications(getSollaNiaApplication());
    }

}
