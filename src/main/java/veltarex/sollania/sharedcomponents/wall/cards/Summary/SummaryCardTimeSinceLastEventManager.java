/*
 * Keeps a java.util.Timer running a SummaryCardUpdatingBroadcasterTask for one activity, and ties
 * the timer's life to broadcasts. Construction registers a "ShutdownAllThreads" receiver and an
 * "UpdateActiveEventBannerTimer" receiver, then starts the timer. The shutdown receiver cancels
 * the task and timer and unregisters both receivers, but only when the intent's "ActivityName"
 * extra equals the activity's toString(). The update receiver restarts the timer. Each start
 * cancels any existing task and timer before scheduling a fresh pair, so a restart replaces the
 * running task rather than adding a second one.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.SummaryCardUpdatingBroadcasterTask;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.sharedcomponents.activeeventbanner.ActiveEventBannerAdapter;
import veltarex.sollania.utilities.IntentUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.Timer;

public class SummaryCardTimeSinceLastEventManager {
    private BaseActivity baseActivity;
    /**
     * Public and shared with callers; null after clearTimerAndTask until initiateTimer builds a
     * new one.
     */
    public Timer timer;
    public SummaryCardUpdatingBroadcasterTask summaryCardUpdatingBroadcasterTask;

    //BroadcastReceivers
    private BaseBroadcastReceiver threadShutdownBroadcastReceiver;
    private BaseBroadcastReceiver activateTimerBroadcastReceiver;

    public SummaryCardTimeSinceLastEventManager(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        initiateTextUpdater();
    }

    /* Initialization Methods */

    public void initiateTextUpdater() {
        if (timer == null) {
            timer = new Timer();
        }

        threadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                // Should be received only when the message meant for this class
                if (intent.getStringExtra("ActivityName").equals(baseActivity.toString())) {
                    unregisterBroadcastReceiversAndTimer(context);
                }
            }
        };
        // The name match in the receiver above lets many activities listen for the same
        // "ShutdownAllThreads" action while only the named one tears down.
        baseActivity.registerReceiver(threadShutdownBroadcastReceiver, IntentUtilities.makeIntentFilter("ShutdownAllThreads"));

        // The null check registers the restart receiver only once per manager, even when
        // initiateTextUpdater runs again.
        if (activateTimerBroadcastReceiver == null) {
            activateTimerBroadcastReceiver = new BaseBroadcastReceiver() {
                @Override
                public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
                    initiateTimer();
                }
            };
            baseActivity.registerReceiver(activateTimerBroadcastReceiver,
                    IntentUtilities.makeIntentFilter("UpdateActiveEventBannerTimer"));
        }

        initiateTimer();
    }

    /**
     * The task is cancelled before the timer; Timer.cancel ends its thread and purge drops the
     * cancelled tasks from its queue. Nulling both lets the next start build new objects, since a
     * cancelled Timer cannot schedule again.
     */
    public void clearTimerAndTask() {
        if (summaryCardUpdatingBroadcasterTask != null) {
            summaryCardUpdatingBroadcasterTask.cancel();
            summaryCardUpdatingBroadcasterTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void initiateTimer() {
        if (summaryCardUpdatingBroadcasterTask != null) {
            summaryCardUpdatingBroadcasterTask.cancel();
            summaryCardUpdatingBroadcasterTask = null;
        }

        if (timer != null) {
            timer.cancel();
            // Any exception from purge is ignored, so the restart below still proceeds.
            try {
                timer.purge();
            } catch (Exception e) {
            }
            timer = null;
        }

        // A fresh Timer is needed because the old one was cancelled above.
        timer = new Timer();
        summaryCardUpdatingBroadcasterTask = new SummaryCardUpdatingBroadcasterTask(baseActivity);
        // The first run comes after 5 ms, then one every 900 ms, each timed from when the previous
        // run began.
        timer.schedule(summaryCardUpdatingBroadcasterTask, 5, 900L);
    }

    public void unregisterBroadcastReceiversAndTimer(Context context){
        // The timer stops first, so it ends even when unregistering fails below.
        clearTimerAndTask();
        try {
            context.unregisterReceiver(threadShutdownBroadcastReceiver);
            context.unregisterReceiver(activateTimerBroadcastReceiver);
        } catch (Exception e) {
            LoggingUtilities.LogError(ActiveEventBannerAdapter.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }
}
