/*
 * Base provider for the app's home-screen widgets. onUpdate builds one RemoteViews from the
 * subclass's layout id and hands it to setClickListenersAndUpdateViews. It then pushes the views
 * to every id passed in. onReceive reruns that path for all placed instances of the concrete class
 * when the broadcast action is in the subclass's trigger set. Static helpers give subclasses the
 * application object, back-stacked pending intents, intent firing and toasts.
 */
package veltarex.sollania.widget;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import veltarex.sollania.activities.onboarding.OnboardingSplashActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.Collection;
import java.util.HashSet;

public abstract class BaseWidget extends AppWidgetProvider {
    /**
     * Defaults to the concrete class's simple name, so each subclass gets its own label in the
     * added and removed tracking events without overriding this.
     */
    protected String getWidgetCodeName() {
        return getClass().getSimpleName();
    }

    @SuppressWarnings({"MethodMayBeStatic", "UnusedParameters"})
    protected Collection<String> getIntentActionsThatTriggerOnUpdate() {
        return new HashSet<>();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Super already handles the standard widget broadcasts; this extra check fires only for
        // custom actions the subclass lists, and a null intent or action skips it.
        if (intent != null && intent.getAction() != null && getIntentActionsThatTriggerOnUpdate().size() > 0 && getIntentActionsThatTriggerOnUpdate().contains(intent.getAction())) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
            // Collects every instance of this concrete provider class, not just the one tied to
            // the broadcast, so all of them are redrawn.
            int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(context.getApplicationContext(), getClass()));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                onUpdate(context, mgr, appWidgetIds);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // One fresh RemoteViews per call, shared by all ids in appWidgetIds, so every instance
        // shows the same content.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoudId());

        setClickListenersAndUpdateViews(appWidgetManager, appWidgetIds, getApplication(context), context, views);
        // Save each changes to the widget home screen. The lock keeps a subclass's worker from
        // changing the views while they are pushed.
        synchronized (views) {
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        LoggingUtilities.LogInfo("onEnabled", getClass().getSimpleName());
        getApplication(context).trackEvent("Widget", getWidgetCodeName() + " added");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        LoggingUtilities.LogInfo("onEnabled", getClass().getSimpleName());
        getApplication(context).trackEvent("Widget", getWidgetCodeName() + " removed");
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    protected static boolean atLeastOneBabyIsActiveAndUndeleted(Context context) {
        return getApplication(context).getBabyDao().countExcludingDeleted() > 0;
    }

    public static SollaNiaApplication getApplication(Context context) {
        // This assumes the application context is a SollaNiaApplication; any other context
        // throws ClassCastException.
        return ((SollaNiaApplication) context.getApplicationContext());
    }

    protected static void firePendingIntent(Context context, PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException ce) {
            getApplication(context).showSomethingWentWrongToast();
        }
    }

    protected static void launchWelcomeSplashScreen(Context context) {
        context.startActivity(OnboardingSplashActivity.makeIntentNewActivityTask(context));
    }

    protected static PendingIntent makePendingIntentAndToggleHardwareBackPressedFlag(Context context, Intent intent) {
        intent.putExtra("closeAppOnBack", true);

        // The extra is set before building, so the launched activity receives it. Its parent
        // activities are stacked under it in a new task. Request code 0 with FLAG_UPDATE_CURRENT
        // means a matching existing PendingIntent takes this intent's extras.
        return TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Widgets' boilerplates
    ////////////////////////////////////////////////////////////////////////////////////
    private void cancelToast(SollaNiaApplication application) {
        application.cancelToast();
    }

    protected void makeToast(SollaNiaApplication application, String text) {
        // The toast still showing is cancelled first, so the new text takes its place.
        cancelToast(application);
        application.showToast(text);
    }

    protected void makeToast(SollaNiaApplication application, String text, Baby baby) {
        // Every "{}" in the text becomes the baby's name: "Logged a feed for {}" with a baby named
        // Kai gives "Logged a feed for Kai".
        String updatedText = text.replace("{}", baby.getBabyName());
        makeToast(application, updatedText);
    }

    /**
     * Called on each onUpdate with the fresh RemoteViews; the implementation sets click handlers
     * and content before BaseWidget pushes the views.
     */
    public abstract void setClickListenersAndUpdateViews(AppWidgetManager appWidgetManager, int[] appWidgetIds, SollaNiaApplication application, Context context, RemoteViews views);

    public abstract int getLayoudId();
}
