package veltarex.sollania.base;

import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import veltarex.sollania.application.Logging.LifeCycle;
import veltarex.sollania.application.Logging.LifecycleLogEntry;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

/**
 * Base of the app's JobIntentServices. Each unit of work is written to the application's life
 * cycle log when the subclass asks for it; subclasses call super.onHandleWork first.
 */
public abstract class BaseJobIntentService extends JobIntentService {

    /**
     * The service itself, set in onCreate.
     */
    protected ContextWrapper context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (shouldTrackLifeCycle()) {
            getSollaNiaApplication().addLifeCycleEntry(new LifecycleLogEntry(KotlinTimeUtilities.now(),
                    LifeCycle.onHandleWork, getClass().getSimpleName()));
        }
    }

    /**
     * Whether each unit of work is written to the life cycle log.
     */
    protected abstract boolean shouldTrackLifeCycle();

    public SollaNiaApplication getSollaNiaApplication() {
        return (SollaNiaApplication) getApplication();
    }

    public SharedPreferencesUtilities getSharedPreferencesUtilities() {
        return getSollaNiaApplication().getSharedPreferencesUtilities();
    }
}
