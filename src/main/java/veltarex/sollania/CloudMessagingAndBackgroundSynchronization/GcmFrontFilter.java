/*
 * Receives broadcasts that carry a "RequiredAction" extra and converts the value to a
 * GcmRequiredAction. For a recognized value it points the same intent at a service and starts it
 * while holding a wake lock. SyncBabyActivities goes to BabyActivitySyncService, and every other
 * recognized value goes to DownwardsSynchronizationService. An intent that is missing or has no
 * recognized value is ignored.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * This class was created to forward intents to the appropriate service.
 */
public class GcmFrontFilter extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null && intent.getStringExtra("RequiredAction") != null) {
            String intentRequiredAction = intent.getStringExtra("RequiredAction");

            // If we can match the request to an enumeration, we found the right intent
            GcmRequiredAction requiredAction = GcmRequiredAction.convertStringToEnum(intentRequiredAction);

            // convertStringToEnum returns null for text that matches no constant, so unknown
            // actions start no service.
            if (requiredAction != null) {
                handleRequiredAction(context, intent, requiredAction);
            }
        }
    }

    private void handleRequiredAction(Context context, Intent intent, GcmRequiredAction gcmRequiredAction) {
        ComponentName componentName;

        switch (gcmRequiredAction) {
            case SyncBabyActivities:
                componentName = new ComponentName(context.getPackageName(),
                        BabyActivitySyncService.class.getName());
                break;
            default:
                // Every recognized action except SyncBabyActivities lands here.
                componentName = new ComponentName(context.getPackageName(),
                        DownwardsSynchronizationService.class.getName());
        }

        // Start service and return.
        startWakefulService(context, (intent.setComponent(componentName)));
        setResultCode(Activity.RESULT_OK);
    }
}
