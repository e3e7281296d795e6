/*
 * Base for receivers that move their work off the main thread. onReceive stores the application
 * object, then hands the intent to asyncProcessOnReceive on the application's general executor.
 * The protected helpers go through that stored application for DAOs, the per-baby API client,
 * shared preferences, broadcasts and job services, so they work only after onReceive has run on
 * this instance.
 */
package veltarex.sollania.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.networking.SollaNiaApi;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.ServiceUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set on each onReceive and null until then, so every helper below depends on onReceive having
     * run first.
     */
    private SollaNiaApplication application;

    protected SollaNiaApplication getSollaNiaApplication() {
        return application;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent is dropped before the application field is set, so no work is queued.
        if (intent == null)
            return;

        application = (SollaNiaApplication) context.getApplicationContext();

        application.getGeneralMultipleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions are caught here because nothing else handles them on the executor
                // thread; the concrete subclass's simple name is used as the log tag.
                try {
                    asyncProcessOnReceive(context, intent);
                } catch (Exception e) {
                    Log.e(BaseBroadcastReceiver.this.getClass().getSimpleName(), "asyncProcessOnReceive failed", e);
                }
            }
        });
    }

    /**
     * Runs on an executor thread after onReceive has returned. Any exception it throws is
     * logged and then discarded.
     */
    public abstract void asyncProcessOnReceive(Context context, Intent receivedIntent) throws Exception;

    protected BabyDao getBabyDao() {
        return application.getBabyDao();
    }

    protected BabyEventDao getBabyEventDao() {
        return application.getBabyEventDao();
    }

    protected SollaNiaApi getRetrofitClientForBaby(String babyUuid) {
        return application.getRetrofitClientForBaby(babyUuid);
    }

    protected SharedPreferencesUtilities getSharedPreferencesUtilities() {
        return application.getSharedPreferencesUtilities();
    }

    protected void safelySendBroadcast(ContextWrapper context, Intent broadcastIntent) {
        Broadcasts.safelySendBroadcast(context, broadcastIntent);
    }

    public void startJobIntentService(Class jobIntentService, Intent broadcastIntent) {
        ServiceUtilities.startJobIntentService(getSollaNiaApplication(), broadcastIntent, jobIntentService);
    }
}
