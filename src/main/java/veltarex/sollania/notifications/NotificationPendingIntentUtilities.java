/*
 * Builds the intents and PendingIntents that notifications and alarms use: an activity class maps
 * to its intent through resolveActivityIntent, gains any tracking helper, and is wrapped with its
 * parent activities as a back stack. A store-listing PendingIntent and a check for an existing
 * service PendingIntent sit alongside.
 */
package veltarex.sollania.notifications;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.settings.SettingsMainActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.tracking.TrackingHelper;

public class NotificationPendingIntentUtilities {

  /**
   * Builds the PendingIntent to use with notifications.
   *
   * @param baseActivityClass if null, no PendingIntent is built and null is returned
   */
  public static PendingIntent makePendingIntent(SollaNiaApplication application,
      Class baseActivityClass, String babyUuid, NotificationContent notificationContent) {
    if (baseActivityClass == null) return null;

    /** Will launch activity in a task that will include the whole backstack */
    Intent notificationIntent =
        resolveActivityIntent(application, baseActivityClass, babyUuid);

    // Puts a tracking helper object to be accessed by the launched activity
    TrackingHelper trackingHelper = notificationContent.getTrackingHelper();
    if (trackingHelper != null) {
      notificationIntent.putExtra("TrackingHelper", trackingHelper);
    }

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(application);
    // Adds the parent activities declared for this class, so pressing back from the notification's
    // screen returns through them instead of leaving the app.
    stackBuilder.addParentStack(baseActivityClass);
    stackBuilder.addNextIntent(notificationIntent);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent whose intents
    // match apart from extras, and overwrites its extras with these.
    return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Builds the stack in argument order, each parent intent below the next and activityIntent on
   * top; with no parents the stack holds only activityIntent.
   */
  public static TaskStackBuilder makeStackBuilder(Context context, Intent activityIntent,
      Intent... parentIntents) {
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    for (Intent parentIntent : parentIntents) {
      stackBuilder.addNextIntent(parentIntent);
    }
    stackBuilder.addNextIntent(activityIntent);
    return stackBuilder;
  }

  public static Intent resolveActivityIntent(SollaNiaApplication application,
      Class baseActivityClass, String babyUuid) {

    // Classes are compared by identity, so a subclass of a listed activity falls through to the
    // Error; babyUuid is ignored for the main and settings screens.
    if (baseActivityClass == MeasureActivity.class) {
      return MeasureActivity.makeIntentWithPanelExpanded(application, babyUuid);
    } else if (baseActivityClass == FeedActivity.class) {
      return FeedActivity.makeNotificationIntent(application, babyUuid);
    } else if (baseActivityClass == SleepActivity.class) {
      return SleepActivity.makeVanillaIntentForBaby(application, babyUuid);
    } else if (baseActivityClass == DiaperActivity.class) {
      return DiaperActivity.makeNotificationIntent(application, babyUuid);
    } else if (baseActivityClass == MainActivity.class) {
      return MainActivity.makeIntentPlainVanilla(application);
    } else if (baseActivityClass == SettingsMainActivity.class) {
      return SettingsMainActivity.makeIntent(application);
    } else {
      // Error is unchecked and not an Exception, so catch blocks for Exception do not stop it.
      throw new Error("A class has to be defined for resolveActivityIntent to work properly");
    }
  }

  public static PendingIntent makeAppStoreDownloadPendingIntent(Context context) {
    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW);
    goToMarketIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
    // NEW_TASK lets the intent start from a non-activity context; flags 0 returns an existing
    // matching PendingIntent unchanged.
    goToMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent pendingIntent =
        PendingIntent.getActivity(context, 0, goToMarketIntent, 0);
    return pendingIntent;
  }

  /** Returns true if an alarm is already armed that matches the received intent */
  public static boolean alarmIsAlreadyArmed(Context context, Intent intent) {
    // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so the check arms nothing;
    // it matches only a service PendingIntent with request code 0 and an intent equal apart from
    // extras.
    boolean alarmIsActive =
        (PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
    return alarmIsActive;
  }
}
