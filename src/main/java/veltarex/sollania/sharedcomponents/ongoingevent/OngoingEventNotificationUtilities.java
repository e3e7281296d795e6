/*
 * Builds, refreshes and removes the persistent notifications shown for a baby's running feeding or
 * sleep event. makeAllNotifications reads the active baby and its latest active events. It picks
 * the first feeding and the first sleep event, then posts a notification for each one found or
 * cancels the fixed id of the missing kind. makeNotification creates a builder, and
 * makeNotificationUpdate re-applies the changing parts to one already built. Both end in
 * addNotificationAction, which rebuilds the pause or play button and the stop button as broadcasts
 * to OngoingEventNotificationActionReceiver. Notifications are posted under an id taken from the
 * event uuid's hash, optionally as a service's foreground notification.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.notifications.Channels.NotificationChannels;
import veltarex.sollania.notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.notifications.NotificationUtilities;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.StringUtilities;

import java.util.List;

public class OngoingEventNotificationUtilities {

   /**
    * Fixed ids that makeAllNotifications cancels when no feeding or sleep event is active; posting
    * uses getNotificationId instead.
    */
   public static final int NOTIFICATION_ID_FEEDING = 140;
   public static final int NOTIFICATION_ID_SLEEP = 141;

   /**
    * Request codes for the action pending intents, picked by getPendingIntentRequestCode; a
    * feeding pause, for example, uses 181 and a sleep pause uses 191.
    */
   public static final int FEEDING_REQUEST_CODE_CONTINUE = 180;
   public static final int FEEDING_REQUEST_CODE_PAUSE = 181;
   public static final int FEEDING_REQUEST_CODE_STOP = 182;
   public static final int SLEEP_REQUEST_CODE_CONTINUE = 190;
   public static final int SLEEP_REQUEST_CODE_PAUSE = 191;
   public static final int SLEEP_REQUEST_CODE_STOP = 192;

   /**
    * This method will update all active notification. It will delete the notification if nothing
    * ongoing is running for a baby.
    */
   public static void makeAllNotifications(SollaNiaApplication application) {
      // The start time is read before the preference check, so the 90 millisecond check below also
      // covers the database reads.
      long timeNotificationStarted = KotlinTimeUtilities.now();
      // When the setting is off or no baby is active, the method returns without cancelling
      // anything, so notifications already shown stay up.
      if (!application.getSharedPreferencesUtilities().isActiveEventNotificationEnabled()) {
         return;
      }

      Baby activeBaby = application.getBabyDao().getActiveBaby();
      if (activeBaby == null) {
         return;
      }

      // Only the active baby's events are considered; other babies never get a notification from
      // this path.
      List<BabyEvent> activeBabyEvents = application.getBabyEventDao().getLatestActiveEvents(activeBaby.getBabyUniqueIdentifier());
      makeAllNotifications(activeBabyEvents, activeBaby, application);
      long timeNotificationFinished = KotlinTimeUtilities.now();
      long timeTakenToMakeNotifications = timeNotificationFinished - timeNotificationStarted;
      // The duration is logged as an error only above 90 ms: a run of 120 ms is logged, one of
      // exactly 90 ms is not.
      if (timeTakenToMakeNotifications > 90) {
         LoggingUtilities.LogError(OngoingEventNotificationUtilities.class.getSimpleName(),
               "Required milliseconds to update all active event notifications : " + timeTakenToMakeNotifications);
      }
   }

   /**
    * At most one feeding and one sleep notification result; walk, bath and tummy events in the
    * list get none here. An empty list cancels both fixed ids, and a null list throws in the
    * search loop.
    */
   public static void makeAllNotifications(List<BabyEvent> activeEvents, Baby activeBaby, SollaNiaApplication application) {
      long timeNotificationStarted = KotlinTimeUtilities.now();
      BabyEvent feedingEvent = getFirstEventOfType(activeEvents, "F");
      BabyEvent sleepEvent = getFirstEventOfType(activeEvents, "S");
      if (feedingEvent != null) {
         NotificationCompat.Builder feedingNotification = makeNotification(activeBaby, feedingEvent, application);
         notifyNotificationManager(application, feedingEvent, feedingNotification);
      } else {
         removeNotification(application.getNotificationManager(), NOTIFICATION_ID_FEEDING);
      }
      if (sleepEvent != null) {
         NotificationCompat.Builder sleepNotification = makeNotification(activeBaby, sleepEvent, application);
         notifyNotificationManager(application, sleepEvent, sleepNotification);
      } else {
         removeNotification(application.getNotificationManager(), NOTIFICATION_ID_SLEEP);
      }

      long timeNotificationFinished = KotlinTimeUtilities.now();
      long timeTakenToMakeNotifications = timeNotificationFinished - timeNotificationStarted;
      // Measures only the building and posting, not the database reads done by the overload above.
      if (timeTakenToMakeNotifications > 90) {
         LoggingUtilities.LogError(OngoingEventNotificationUtilities.class.getSimpleName(),
               "Required milliseconds to update all active event notifications : " + timeTakenToMakeNotifications);
      }

   }

   /**
    * Returns the first event in list order whose encoded type equals the code exactly, so the
    * match is case-sensitive, unlike isFeedingEvent; returns null when nothing matches.
    */
   private static BabyEvent getFirstEventOfType(List<BabyEvent> activeBabyEvents, String encodedEventType) {
      for(BabyEvent babyEvent : activeBabyEvents) {
         if (encodedEventType.equals(babyEvent.getEventType())) {
            return babyEvent;
         }
      }
      return null;
   }

   /**
    * Creates a fresh builder on the ongoing event channel. Alert-once keeps the frequent timer
    * refreshes silent after the first post, and ongoing stops the user from swiping the
    * notification away.
    */
   public static NotificationCompat.Builder makeNotification(Baby baby, BabyEvent activeBabyEvent, SollaNiaApplication application) {
      NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(application, NotificationChannels.OngoingEventNotification.getId())
                  .setContentTitle(makeNotificationContentTitle(baby, application, activeBabyEvent))
                  .setContentText(makeContentText(activeBabyEvent, application))
                  .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                  .setLargeIcon(NotificationUtilities.getLargeIcon(application, false, baby.getBabyUniqueIdentifier()))
                  .setContentIntent(makeNotificationBodyClickPendingIntent(activeBabyEvent, application, baby.getSex()))

                  .setOnlyAlertOnce(true)
                  .setPriority(NotificationCompat.PRIORITY_MAX)
                  .setOngoing(true);

      // The event uuid becomes the sort key, which is set only on API 20 and later.
      if (HardwareUtilities.isApiTwentyOrAbove()) {
         notificationBuilder.setSortKey(activeBabyEvent.getUuid());
      }
      // Building a feeding notification also cancels the application's notification with id 10.
      if (EventType.convertEncodedEventTypeToEnum(activeBabyEvent.getEventType()) == EventType.Feeding) {
         application.cancelNotification(10);
      }

      // Buttons are added last so they match the event's current ongoing or paused state.
      return addNotificationAction(application, activeBabyEvent, notificationBuilder);
   }

   /**
    * Refreshes an existing builder in place by resetting its icons, title, timer text, body intent
    * and buttons. Channel, priority, ongoing and alert-once keep their values from
    * makeNotification, and id 10 is not cancelled here.
    */
   public static NotificationCompat.Builder makeNotificationUpdate(
         Baby baby,
         BabyEvent activeBabyEvent,
         SollaNiaApplication application,
         NotificationCompat.Builder notificationBuilder) {

      notificationBuilder.setLargeIcon(NotificationUtilities.getLargeIcon(application, false, baby.getBabyUniqueIdentifier()))
            .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
            .setContentTitle(makeNotificationContentTitle(baby, application, activeBabyEvent))
            .setContentText(makeContentText(activeBabyEvent, application))
            .setContentIntent(makeNotificationBodyClickPendingIntent(activeBabyEvent, application, baby.getSex()));

      if (HardwareUtilities.isApiTwentyOrAbove()) {
         notificationBuilder.setSortKey(activeBabyEvent.getUuid());
      }

      return addNotificationAction(application, activeBabyEvent, notificationBuilder);
   }

   public static void startForegroundNotification(JobIntentService service, BabyEvent event, NotificationCompat.Builder controller) {
      // Uses the same uuid-based id as notifyNotificationManager, so later notify calls replace
      // the foreground notification instead of adding a second one.
      service.startForeground(getNotificationId(event), controller.build());
   }

   public static void removeNotification(NotificationManager notificationManager, int notificationId) {
      notificationManager.cancel(notificationId);
   }

   public static void removeNotification(SollaNiaApplication application, int notificationId) {
      removeNotification(application.getNotificationManager(), notificationId);
   }

   public static void notifyNotificationManager(SollaNiaApplication application, BabyEvent event, NotificationCompat.Builder notificationController) {
      // Plain post without making any service foreground.
      notifyNotificationManager(application, event, notificationController, false, null);
   }

   public static void notifyNotificationManager(SollaNiaApplication application, BabyEvent event,
                                         NotificationCompat.Builder notificationController, boolean foreground,
                                         JobIntentService jobIntentService) {
      // Any exception is swallowed without logging, so a failure leaves the shown notification
      // unchanged. If startForeground throws, the notify step below is skipped.
      try {
         // In foreground mode the notification is first posted through startForeground and then
         // posted again under the same id.
         if (foreground) {
            startForegroundNotification(jobIntentService, event, notificationController);
         }
         application
               .getNotificationManager()
               .notify(getNotificationId(event), notificationController.build());
      } catch (Exception ignored) {
      }
   }

   private static String makeContentText(BabyEvent event, SollaNiaApplication application) {
      // The timer text comes from the event's displayed duration, formatted by the application's
      // time utilities.
      long durationForDisplayingInTimer = BabyEventUtilities.getDurationForDisplayingInTimer(event);
      return application.getTimeUtilities().timeFormattedForNotification(durationForDisplayingInTimer);
   }

   private static NotificationCompat.Builder addNotificationAction(SollaNiaApplication application, BabyEvent activeBabyEvent, NotificationCompat.Builder notificationController) {
      // Clearing the action list first matters because makeNotificationUpdate reuses builders;
      // without it, each refresh would add two more buttons. The result always has exactly two
      // actions: pause or play, then stop.
      notificationController.mActions.clear();
      // An ongoing event offers Pause, and a paused one offers Continue.
      if (activeBabyEvent.isEventOngoing()) {
         notificationController.addAction(
               R.drawable.ic_notif_pause,
               application.getString(R.string.active_event_notification_action_pause),
               makeNotificationActionClickPendingIntent(application, activeBabyEvent, NotificationAction.Pause));
      } else {
         notificationController.addAction(
               R.drawable.ic_notif_play,
               application.getString(R.string.active_event_notification_action_play),
               makeNotificationActionClickPendingIntent(application, activeBabyEvent, NotificationAction.Continue));
      }

      notificationController.addAction(
            R.drawable.ic_notif_stop,
            application.getString(R.string.active_event_notification_action_stop),
            makeNotificationActionClickPendingIntent(application, activeBabyEvent, NotificationAction.Stop));

      return notificationController;
   }

   /**
    * Paused titles choose a male or female string. For every type, a null or empty sex falls back
    * to the male string, and any other sex than "M" gets the female string.
    */
   private static String makeNotificationContentTitle(Baby baby, ContextWrapper contextWrapper, BabyEvent activeBabyEvent) {
      // Each type picks its ongoing or paused string and fills the bracket placeholders with the
      // baby's name. Every branch returns, so no case falls through to the next.
      switch (EventType.convertEncodedEventTypeToEnum(activeBabyEvent.getEventType())) {
         case Feeding:
            if (activeBabyEvent.isEventOngoing()) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_feeding_ongoing_title),
                     baby.getBabyName());
            } else {
               if (baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M")) {
                  return StringUtilities.replaceAllBracketPlaceHolders(
                        contextWrapper.getString(R.string.active_event_notification_feeding_paused_title_male),
                        baby.getBabyName());
               } else {
                  return StringUtilities.replaceAllBracketPlaceHolders(
                        contextWrapper.getString(R.string.active_event_notification_feeding_paused_title_female),
                        baby.getBabyName());
               }

            }
         case Sleep:
            if (activeBabyEvent.isEventOngoing()) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_sleep_ongoing_title),
                     baby.getBabyName());
            } else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M")) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_sleep_paused_title_male),
                     baby.getBabyName());
            } else {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_sleep_paused_title_female),
                     baby.getBabyName());
            }
         case Walk:
            if (activeBabyEvent.isEventOngoing()) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_walk_ongoing_title),
                     baby.getBabyName());
            } else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M")) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_walk_paused_title_male),
                     baby.getBabyName());
            } else {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_walk_paused_title_female),
                     baby.getBabyName());
            }
         case Bath:
            if (activeBabyEvent.isEventOngoing()) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_bath_ongoing_title),
                     baby.getBabyName());
            } else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M")) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_bath_paused_title_male),
                     baby.getBabyName());
            } else {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_bath_paused_title_female),
                     baby.getBabyName());
            }
         case Tummy:
            if (activeBabyEvent.isEventOngoing()) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_tummy_ongoing_title),
                     baby.getBabyName());
            } else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M")) {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_tummy_paused_title_male),
                     baby.getBabyName());
            } else {
               return StringUtilities.replaceAllBracketPlaceHolders(
                     contextWrapper.getString(R.string.active_event_notification_tummy_paused_title_female),
                     baby.getBabyName());
            }
         // Any type outside the five handled ones throws an Error instead of returning a title.
         default:
            throw new Error("Unexpected baby event type in OngoingEventNotificationUtilities: " + activeBabyEvent.getEventType());
      }
   }

   private static PendingIntent makeNotificationActionClickPendingIntent(Context context, BabyEvent activeBabyEvent, NotificationAction action) {
      Intent intent = OngoingEventNotificationActionReceiver.makeIntent(context, activeBabyEvent, action);
      // Setting the receiver class makes the broadcast explicit.
      intent.setClass(context, OngoingEventNotificationActionReceiver.class);
      // With FLAG_UPDATE_CURRENT, a pending intent already held for the same request code keeps
      // its identity but takes the new intent's extras. A later event of the same kind therefore
      // reuses that slot.
      return PendingIntent.getBroadcast(
            context,
            getPendingIntentRequestCode(activeBabyEvent, action),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
   }

   private static int getPendingIntentRequestCode(BabyEvent activeBabyEvent, NotificationAction action) {
      // Each combination of button and notification type gets its own request code,
      // so the pending intents of the feeding and sleep notifications stay distinct.
      switch (action) {
         case Continue:
            // Any type other than feeding, including walk, bath and tummy, falls back to the sleep
            // codes; for example, Stop on a sleep event gives 192.
            return isFeedingEvent(activeBabyEvent) ? FEEDING_REQUEST_CODE_CONTINUE : SLEEP_REQUEST_CODE_CONTINUE;
         case Pause:
            return isFeedingEvent(activeBabyEvent) ? FEEDING_REQUEST_CODE_PAUSE : SLEEP_REQUEST_CODE_PAUSE;
         case Stop:
            return isFeedingEvent(activeBabyEvent) ? FEEDING_REQUEST_CODE_STOP : SLEEP_REQUEST_CODE_STOP;
      }
      // Reached only when a NotificationAction value that has no case above is passed.
      throw new Error("Unrecognized notification action");
   }

   private static boolean isFeedingEvent(BabyEvent activeBabyEvent) {
      // The comparison ignores case, so both "F" and "f" count as feeding.
      return activeBabyEvent.getEventType().toLowerCase().equals("f");
   }

   public static int getNotificationId(BabyEvent activeBabyEvent) {
      return getNotificationId(activeBabyEvent.getUuid());
   }

   public static int getNotificationId(String babyEventUuid) {
      // String.hashCode is deterministic, so the same uuid always gives the same id and a repost
      // replaces the earlier notification.
      return babyEventUuid.hashCode();
   }

   private static PendingIntent makeNotificationBodyClickPendingIntent(BabyEvent activeBabyEvent, Context context, String babySex) {
      // Tapping the body launches the stack that makeStackBuilder builds from the event edit
      // intent and a plain MainActivity intent. The notification id doubles as request code, so
      // each event keeps its own body intent.
      PendingIntent upIntent = NotificationPendingIntentUtilities
            .makeStackBuilder(context,
                  EventActivityUtilities.makeBabyEventModifyingIntent(activeBabyEvent, context, EventActivityUtilities.IntentAction.Edit),
                  MainActivity.makeIntentPlainVanilla(context))
            .getPendingIntent(getNotificationId(activeBabyEvent), PendingIntent.FLAG_UPDATE_CURRENT);
      return upIntent;
   }

}
