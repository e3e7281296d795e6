/*
 * Base for job services that handle cloud-message intents. The final onHandleWork runs the
 * subclass's processHandleIntent and then ends the wakeful hold through the completeWakefulIntent
 * method that GcmFrontFilter inherits.
 */
package veltarex.sollania.cloudmessaging;

import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import veltarex.sollania.base.BaseJobIntentService;

public abstract class WakefulIntentService extends BaseJobIntentService
{
    @Override
    final protected void onHandleWork(final Intent intent)
    {
        super.onHandleWork(intent);

        if (intent == null)
        {
            return;
        }

        this.processHandleIntent(intent);
        // Release comes after processing so the device stays awake while the work runs.
        this.releaseWakeLock(intent);
    }

    private void releaseWakeLock(final Intent intent)
    {
        if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty())
        {
            return;
        }

        final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        final String messageType = gcm.getMessageType(intent);

        // Only regular data messages with extras are released; other intents return without
        // calling completeWakefulIntent.
        if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
        {
            return;
        }

        GcmFrontFilter.completeWakefulIntent(intent);
    }

    protected abstract void processHandleIntent(Intent intent);
}
