/*
 * Handles screen-off, screen-on and time-tick system broadcasts. Every broadcast first queues a
 * reminder rescheduling task. Screen-on then forces the ongoing notification refresh, updates the
 * summary widget and, on a worker thread, downloads each baby's events before clearing stale
 * notifications. A time tick only logs and updates the widget.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.cloudmessaging.DownwardsSynchronizationTask;
import veltarex.sollania.debugging.RunnableBull;
import veltarex.sollania.reminders.ReminderAlarmManager;
import veltarex.sollania.sharedcomponents.ongoingevent.service.OngoingNotificationService;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.widget.SummaryWidget;

import java.util.Date;
import java.util.List;

/**
 * Reacts to screen and time tick broadcasts: reschedules reminders, refreshes the ongoing event
 * notifications and the summary widget, and synchronizes the babies' events.
 */
public class SystemBroadcastReceiver extends BaseBroadcastReceiver {

   @Override
   public void asyncProcessOnReceive(Context context, final Intent intent) throws Exception {
      // Requires the app's Application class to be SollaNiaApplication, otherwise the cast
      // fails.
      final SollaNiaApplication sollaNiaApplication = (SollaNiaApplication) context.getApplicationContext();
      // This runs before the action is checked, so reminders are rescheduled on every broadcast,
      // screen-off included.
      sollaNiaApplication.executeTask(new ReminderAlarmManager(sollaNiaApplication));
      if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
         // Nothing to do when the screen turns off.
      } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
         OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(sollaNiaApplication);
         updateSummaryWidget(sollaNiaApplication);

         sollaNiaApplication.getGeneralMultipleThreadExecutor().execute(new RunnableBull() {
            @Override
            public void run() {
               // Runs on the general executor because it reads the database and downloads data;
               // the babies are synchronized one after another, each from its last update
               // timestamp.
               List<Baby> allBabies = sollaNiaApplication.getBabyDao().getAllBabies();
               for (Baby baby : allBabies) {
                  DownwardsSynchronizationTask.downloadBabyEventsAndDoFullAfterDownloadTreatment(
                        baby.getBabyUniqueIdentifier(),
                        baby.getLastBabyEventUpdate(),
                        sollaNiaApplication,
                        true,
                        false);
               }

               // Screen is on so let's do some clean up on notifications.
               OngoingNotificationService.asyncRemoveStaleNotifications(sollaNiaApplication);
            }
         });
      } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
         LoggingUtilities.VeryDiscreteLog("Time tick at {}".replace("{}", new Date().toString()));
         // Time ticks arrive once a minute, so the widget is refreshed every minute while this
         // receiver gets them.
         updateSummaryWidget(sollaNiaApplication);
      }
   }

   protected void updateSummaryWidget(final SollaNiaApplication application) {
      // Builds an explicit update broadcast to SummaryWidget that carries all its current widget
      // ids; when no widget is placed, the id array is empty.
      Intent intent = new Intent(application, SummaryWidget.class);
      intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
      AppWidgetManager instance = AppWidgetManager.getInstance(application);
      int[] ids = instance.getAppWidgetIds(new ComponentName(application, SummaryWidget.class));
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
      application.sendBroadcast(intent);
   }


}
