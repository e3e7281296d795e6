package veltarex.sollania.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.babyevent.BabyEventDao;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

/**
 * Base of the services an alarm starts through PendingIntent.getService (a JobIntentService's
 * work can't be started that way on API 26+). It gives them the application's DAOs and
 * preferences.
 */
public abstract class BaseIntentService extends IntentService {

    protected Context context;
    protected final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public BaseIntentService(String name) {
        super(name);
    }

    protected abstract boolean shouldTrackLifeCycle();

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
    }

    protected SollaNiaApplication getSollaNiaApplication() {
        return (SollaNiaApplication) getApplication();
    }

    protected BabyDao getBabyDao() {
        return getSollaNiaApplication().getBabyDao();
    }

    protected BabyEventDao getBabyEventDao() {
        return getSollaNiaApplication().getBabyEventDao();
    }

    protected SharedPreferencesUtilities getSharedPreferencesUtilities() {
        return getSollaNiaApplication().getSharedPreferencesUtilities();
    }
}
