/*
 * Quick-start widget with four buttons, each bound to a broadcast back to this provider that
 * carries its own action. onReceive matches the action and opens the feed, sleep, diaper or
 * measure screen through BaseQuickStartWidget, passing the widget's code name as the source.
 */
package veltarex.sollania.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.widget.simple.BaseQuickStartWidget;

public class QuickStartWidget extends BaseQuickStartWidget {
    /**
     * These action strings are the only link between the buttons and onReceive, so each must stay
     * unique and match in both places.
     */
    public static String ACTION_FEED_ICON_TAP = "quickStartFeedIconTap";
    public static String ACTION_DIAPER_ICON_TAP = "quickStartDiaperIconTap";
    public static String ACTION_SLEEP_ICON_TAP = "quickStartSleepIconTap";
    public static String ACTION_MEASURE_ICON_TAP = "quckStartMeasureIconTap";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Runs after super, which handles the standard widget broadcasts; calling equals on the
        // constant makes a null action match nothing.
        if (ACTION_FEED_ICON_TAP.equals(intent.getAction())) {
            openFeedingScreen(context, getWidgetCodeName());
        } else if (ACTION_SLEEP_ICON_TAP.equals(intent.getAction())) {
            openSleepScreen(context, getWidgetCodeName());
        } else if (ACTION_DIAPER_ICON_TAP.equals(intent.getAction())) {
            openDiaperScreen(context, getWidgetCodeName());
        } else if (ACTION_MEASURE_ICON_TAP.equals(intent.getAction())) {
            openMeasureScreen(context, getWidgetCodeName());
        }
    }

    @Override
    public void setClickListenersAndUpdateViews(AppWidgetManager appWidgetManager, int[] appWidgetIds, SollaNiaApplication application, Context context, RemoteViews views) {
        //Feed
        Intent intentFeed = new Intent(context, getClass());
        intentFeed.setAction(ACTION_FEED_ICON_TAP);
        // All four PendingIntents use request code 0 and no flags. They stay distinct only because
        // their actions differ; intents with the same action would resolve to one PendingIntent.
        views.setOnClickPendingIntent(R.id.widget_feeding_activity_button,
                PendingIntent.getBroadcast(context, 0, intentFeed, 0));

        //Sleep
        Intent intentSleep = new Intent(context, getClass());
        intentSleep.setAction(ACTION_SLEEP_ICON_TAP);
        views.setOnClickPendingIntent(R.id.widget_sleep_activity_button,
                PendingIntent.getBroadcast(context, 0, intentSleep, 0));

        //Diaper
        Intent intentDiaper = new Intent(context, getClass());
        intentDiaper.setAction(ACTION_DIAPER_ICON_TAP);
        views.setOnClickPendingIntent(R.id.widget_diaper_activity_button,
                PendingIntent.getBroadcast(context, 0, intentDiaper, 0));

        //Measure
        Intent intentMeasure = new Intent(context, getClass());
        intentMeasure.setAction(ACTION_MEASURE_ICON_TAP);
        views.setOnClickPendingIntent(R.id.widget_measure_activity_button,
                PendingIntent.getBroadcast(context, 0, intentMeasure, 0));
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_main_event_categories_layout;
    }
}
