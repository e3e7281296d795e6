/*
 * Summary widget showing how long ago the active baby's last feed, sleep and diaper events
 * happened. Each update wires the three rows to broadcasts that open the matching screen. It then
 * reads the data on the application's executor and pushes the views a second time with text and
 * row visibility filled in. Broadcasts for changed events, an updated baby or a changed active
 * baby rerun onUpdate through BaseWidget.onReceive. A row is shown only when its event is recent,
 * and a no-data box appears when no row qualifies.
 */
package veltarex.sollania.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.DashboardTextResolver;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.debugging.RunnableFork;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.widget.simple.BaseQuickStartWidget;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class SummaryWidget extends BaseWidget {
    public static final String OPEN_FEED_ACTIVITY = "OpenFeedActivity";
    public static final String OPEN_SLEEP_ACTIVITY = "OpenSleepActivity";
    public static final String OPEN_DIAPER_ACTIVITY = "OpenDiaperActivity";

    @Override
    protected Collection<String> getIntentActionsThatTriggerOnUpdate() {
        // A broadcast with any of these actions makes BaseWidget.onReceive redraw every placed
        // instance, so the times stay current after edits elsewhere in the app.
        return Arrays.asList(
                "BabyEventsModified",
                "BabyWasUpdated",
                "ActiveBabyChanged");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Super first handles the standard widget broadcasts and the refresh actions above; the
        // tap actions then open their screens, passing the full class name as the source label.
        super.onReceive(context, intent);

        if (intent != null && intent.getAction() != null && intent.getAction().equals(OPEN_FEED_ACTIVITY)) {
            BaseQuickStartWidget.openFeedingScreen(context, getClass().getName());
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals(OPEN_SLEEP_ACTIVITY)) {
            BaseQuickStartWidget.openSleepScreen(context, getClass().getName());
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals(OPEN_DIAPER_ACTIVITY)) {
            BaseQuickStartWidget.openDiaperScreen(context, getClass().getName());
        }
    }

    @Override
    public void setClickListenersAndUpdateViews(final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final SollaNiaApplication application, final Context context, final RemoteViews views) {
        Intent intentFeed = new Intent(context, getClass());
        intentFeed.setAction(OPEN_FEED_ACTIVITY);
        // Request code 0 and flags 0 for all three; the PendingIntents are still distinct because
        // each intent has its own action.
        PendingIntent pendingIntentFeed = PendingIntent.getBroadcast(context, 0, intentFeed, 0);
        views.setOnClickPendingIntent(R.id.widget_summary_feed_row, pendingIntentFeed);


        Intent intentSleep = new Intent(context, getClass());
        intentSleep.setAction(OPEN_SLEEP_ACTIVITY);
        PendingIntent pendingIntentSleep = PendingIntent.getBroadcast(context, 0, intentSleep, 0);
        views.setOnClickPendingIntent(R.id.widget_summary_sleep_row, pendingIntentSleep);


        Intent intentDiaper = new Intent(context, getClass());
        intentDiaper.setAction(OPEN_DIAPER_ACTIVITY);
        PendingIntent pendingIntentDiaper = PendingIntent.getBroadcast(context, 0, intentDiaper, 0);
        views.setOnClickPendingIntent(R.id.widget_summary_diaper_row, pendingIntentDiaper);

        // The database reads run on the executor. BaseWidget.onUpdate pushes the views before this
        // finishes, and the push at the end of run() adds the data. The shared RemoteViews is
        // changed from the worker thread, under a lock on it that BaseWidget's push also takes.
        application.getGeneralMultipleThreadExecutor().execute(new RunnableFork() {
            @Override
            public void run() {
                LoggingUtilities.DiscreteLog("Going to update the widget eh");
                // Runs on the worker thread, so this DAO read stays off the receiver's main
                // thread.
                Baby baby = application.getBabyDao().getActiveBaby();
                // With no active baby the event rows are hidden and the no-data container is shown.
                synchronized (views) {
                    if (baby == null) {
                        views.setViewVisibility(R.id.widget_summary_feed_row, View.GONE);
                        views.setViewVisibility(R.id.widget_summary_sleep_row, View.GONE);
                        views.setViewVisibility(R.id.widget_summary_diaper_row, View.GONE);
                        views.setViewVisibility(R.id.widget_summary_no_data_container, View.VISIBLE);
                    } else {
                        // Asks the DAO for events of these three types for this baby. A type
                        // missing from the map gives null from get; the text resolver then
                        // receives null, and shouldDisplayEventRow hides that row.
                        Map<ActivityType, BabyEvent> eventsToDisplay = application.getBabyEventDao().getSummaryCardEvents(
                                Arrays.asList(ActivityType.Feed, ActivityType.Sleep, ActivityType.Diaper), baby.getBabyUniqueIdentifier(), false);
                        LoggingUtilities.DiscreteLog("Got {} items to display".replace("{}", eventsToDisplay.size() + ""));

                        // Text is set for all three rows, even when a row ends up hidden below.
                        String tileTitle = DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles(eventsToDisplay.get(ActivityType.Feed), ActivityType.Feed, application);
                        views.setTextViewText(R.id.summary_time_since_feeding, tileTitle);

                        tileTitle = DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles(eventsToDisplay.get(ActivityType.Sleep), ActivityType.Sleep, application);
                        views.setTextViewText(R.id.summary_time_since_sleep, tileTitle);

                        tileTitle = DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles(eventsToDisplay.get(ActivityType.Diaper), ActivityType.Diaper, application);
                        views.setTextViewText(R.id.summary_time_since_diaper, tileTitle);

                        //Make visible/hidden accordingly
                        views.setViewVisibility(R.id.widget_summary_feed_row, shouldDisplayEventRow(eventsToDisplay.get(ActivityType.Feed)) ? View.VISIBLE : View.GONE);
                        views.setViewVisibility(R.id.widget_summary_sleep_row, shouldDisplayEventRow(eventsToDisplay.get(ActivityType.Sleep)) ? View.VISIBLE : View.GONE);
                        views.setViewVisibility(R.id.widget_summary_diaper_row, shouldDisplayEventRow(eventsToDisplay.get(ActivityType.Diaper)) ? View.VISIBLE : View.GONE);

                        // Uses the same recency test as the rows, so with these three types the
                        // box shows when every row is hidden; an empty map also shows it.
                        if (atLeastOneRowWasDisplayed(eventsToDisplay)) {
                            views.setViewVisibility(R.id.widget_summary_no_data_container, View.GONE);
                        } else {
                            views.setViewVisibility(R.id.widget_summary_no_data_container, View.VISIBLE);
                        }
                    }
                    // This second push, made while still holding the lock, is what puts the data
                    // on screen. The first push from onUpdate carried only the layout and click
                    // handlers.
                    appWidgetManager.updateAppWidget(appWidgetIds, views);
                }
            }
        });
    }

    /**
     * Returns on the first entry whose event passes shouldDisplayEventRow; an empty map gives
     * false.
     */
    private static boolean atLeastOneRowWasDisplayed(Map<ActivityType, BabyEvent> eventsMap) {
        for (Map.Entry<ActivityType, BabyEvent> entry : eventsMap.entrySet()) {
            if (shouldDisplayEventRow(entry.getValue())) {
                return true;
            }
        }

        return false;
    }

    private static boolean shouldDisplayEventRow(BabyEvent event) {
        if (event == null) {
            return false;
        }

        // An event with an end time is aged from when it ended, otherwise from when it started, so
        // a long sleep counts from waking.
        long effectiveTime = event.getEndTime() != null ? event.getEndTime() : event.getStartTime();
        // Shown while younger than two TimeUnit.Day spans. If that span is 24 hours, an event that
        // ended 36 hours ago is shown and one that ended 50 hours ago is hidden.
        return effectiveTime + (2 * TimeUnit.Day.getLongMillis()) > KotlinTimeUtilities.now();
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_summary_layout;
    }
}
