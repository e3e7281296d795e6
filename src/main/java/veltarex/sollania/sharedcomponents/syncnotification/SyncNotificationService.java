/*
 * Posts notifications for baby events received in a sync, but only when the passed list is
 * non-empty and the user's preference allows them. Which mode it uses depends on how many events
 * the DAO still reports as unseen overall, not on the size of the passed list. Above three, the
 * individual notifications for those unseen events are cancelled and one bundled notification
 * takes their place. Otherwise each passed event gets its own notification. Each individual
 * notification also advances a shared-preferences counter, and a settings prompt is shown when
 * that counter returns 2.
 */
package veltarex.sollania.sharedcomponents.syncnotification;

import android.app.Notification;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.concurrency.SollaNiaAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncNotificationService extends SollaNiaAsyncTask {

  /**
   * A fixed ID, so each new bundled notification replaces the previous one instead of stacking.
   */
  private static final int BUNDLED_SYNC_NOTIFICATION_ID = 925;

  ArrayList<BabyEvent> babyEvents;

  SollaNiaApplication application;

  public SyncNotificationService(ArrayList<BabyEvent> babyEvents, SollaNiaApplication application) {
    this.babyEvents = babyEvents;
    this.application = application;
  }

  private void displayBundledNotifications() {
    final Notification notification = SyncNotificationServiceUtilities.makeBundledNotification(application);
    // We need to cancel all 'individual' notifications before showing bundled
    final List<BabyEvent> unseenBabyEvents = application.getBabyEventDao().findAllByNotSyncNotificationSeen();
    // Cancels using the same unseen list the bundle is built from, so the bundle stands in for
    // exactly those notifications.
    application.cancelSyncNotifications(unseenBabyEvents);
    application.displayNotification(BUNDLED_SYNC_NOTIFICATION_ID, notification);
  }

  private void displayIndividualNotifications(ArrayList<BabyEvent> babyEvents, HashMap<String, Baby> allBabies) {
    for (BabyEvent babyEvent : babyEvents) {
      // An Exception from one event skips only that event and its counter step. An Error, such as
      // the one thrown for an unrecognized event type, is not an Exception, so it escapes this
      // loop and stops the remaining events.
      try {
        displayNotification(babyEvent, allBabies);

        // If it's the user's third sync, we prompt for instructions on how to set notification preferences
        if (application.getSharedPreferencesUtilities().getSyncNotificationCountThenIncrementIt() == 2) {
          // The counter is read and advanced once per displayed event, not once per sync run, so
          // the prompt appears with the event for which it returns 2. Its fixed ID 55 makes a
          // repeat replace it.
          application.displayNotification(55, SyncNotificationServiceUtilities.makeSyncNotificationSettingsPromptNotification(application));
        }
      } catch (Exception e) {
        // Even if one notification fails, we attempt to display as many as possible.
        continue;
      }
    }
  }

  private void displayNotification(BabyEvent babyEvent, HashMap<String, Baby> allBabies) {
    Notification notification = SyncNotificationServiceUtilities.makeNotification(allBabies, babyEvent, application);
    int notificationId = SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(babyEvent);
    application.displayNotification(notificationId, notification);
  }

  @Override
  public void run() {

    if (babyEvents == null || babyEvents.size() == 0) {
      // earlyout
      return;
    }

    if (!application.getSharedPreferencesUtilities().isUserAllowingSyncNotificationsToBeShown()) {
      return;
    }

    // More than 3 unseen events are shown as one bundled notification
    final boolean shouldShowBundleNotification = application.getBabyEventDao().findAllByNotSyncNotificationSeen().size() > 3;
    // Example: 4 unseen events in the DAO produce a bundle even if only one event was passed in; 3
    // produce individual notifications for the passed events.
    if (shouldShowBundleNotification) {
      displayBundledNotifications();
    } else {
      displayIndividualNotifications(babyEvents, SyncNotificationServiceUtilities.makeBabyHashMap(application));
    }
  }
}
