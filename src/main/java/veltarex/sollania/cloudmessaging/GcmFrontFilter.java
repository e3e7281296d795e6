/*
 * Receives cloud messages and routes them by their "RequiredAction" extra. Activity sync is
 * re-sent as a broadcast to BabyActivitySyncReceiver, and the two forum actions run
 * ForumGcmProcessorTask on the application's executor. Every other known action runs
 * DownwardsSynchronizationTask. A missing or unrecognized action returns before any result code is
 * set.
 */
package veltarex.sollania.cloudmessaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;

public class GcmFrontFilter extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || intent.getStringExtra("RequiredAction") == null)
        {
            return;
        }

        GcmRequiredAction requiredAction = GcmRequiredAction.convertStringToEnum(intent.getStringExtra("RequiredAction"));
        // convertStringToEnum gives null for a string that matches no constant, so unknown actions
        // stop here.
        if (requiredAction == null)
        {
            return;
        }

        // The application object owns the task executor and is passed on to every handler.
        final SollaNiaApplication application = (SollaNiaApplication) context.getApplicationContext();
        handleRequiredAction(application, intent, requiredAction);
    }

    private void handleRequiredAction(final SollaNiaApplication application, final Intent intent, final GcmRequiredAction requiredAction)
    {
        switch (requiredAction)
        {
            case SyncBabyActivities:
                // Addressed to the receiver with the message's extras; the message's own action
                // would bring it back here.
                Broadcasts.safelySendBroadcast(application, new Intent(application, BabyActivitySyncReceiver.class).putExtras(intent));
                break;
            case ForumTopicNotification:
                application.executeTask(new ForumGcmProcessorTask(intent, application));
                break;
            case ForumTagNotification:
                application.executeTask(new ForumGcmProcessorTask(intent, application));
                break;

            default:
                application.executeTask(new DownwardsSynchronizationTask(application, intent));
                break;
        }

        // Set after dispatch for every recognized action, including those handled in the
        // background.
        this.setResultCode(Activity.RESULT_OK);
    }
}
