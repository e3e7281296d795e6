package veltarex.sollania.cloudmessaging;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.iid.InstanceIDListenerService;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.utilities.LoggingUtilities;

public class GcmInstanceIdListenerService extends InstanceIDListenerService
{
    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh()
    {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        ((SollaNiaApplication) GcmInstanceIdListenerService.this.getApplication()).startJobIntentService(GcmRegistrationIntentService.class, new Intent(this, GcmRegistrationIntentService.class));
        // Runs right after the registration job is started and does not wait for it.
        new DownloadLink().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only sleeps 15 seconds (15 * 1000 ms) on the shared thread pool and returns nothing; an
     * interrupt is logged, not rethrown.
     */
    class DownloadLink extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                Thread.sleep(15 * 1000);
            }
            catch (Exception e)
            {
                LoggingUtilities.LogError(GcmInstanceIdListenerService.class.toString(), e.toString());
            }
            return null;
        }
    }
}
