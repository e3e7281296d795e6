/*
 * Static launchers for the measure, diaper, sleep and feeding screens and the temperature panel,
 * callable without a widget instance. Each one checks atLeastOneBabyIsActiveAndUndeleted, builds
 * the target activity's intent and marks it FLAG_ACTIVITY_NEW_TASK. It then records a "Widget"
 * analytics event labelled with the caller's via string, and fires the intent as a pending intent.
 * When no baby qualifies, each opens the welcome splash screen instead.
 */
package veltarex.sollania.widget.simple;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.activities.event.singlequantity.TemperatureActivity;
import veltarex.sollania.widget.BaseWidget;

/**
 * Abstract layer between BaseWidget and the single-icon widgets, using the static helpers
 * inherited from BaseWidget.
 */
public abstract class BaseQuickStartWidget extends BaseWidget {

    public static void openMeasureScreen(Context context, String via) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            final Intent newIntent = MeasureActivity.makeVanillaIntent(context);
            // setFlags replaces any flags the factory set. NEW_TASK is needed because the context
            // here may not be an Activity, such as a broadcast receiver's context.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The label is built by concatenation, e.g. via "widget" gives "Called from widget".
            getApplication(context).trackEvent("Widget", "Quick Launch Measure", "Called from " + via);

            final PendingIntent pendingIntent = makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent);
            firePendingIntent(context, pendingIntent);
        } else {
            // The same fallback is used by all five launchers when no active, undeleted baby
            // exists.
            launchWelcomeSplashScreen(context);
        }
    }

    public static void openDiaperScreen(Context context, String via) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            final Intent newIntent = DiaperActivity.makeVanillaIntent(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplication(context).trackEvent("Widget", "Quick Launch Diaper", "Called from " + via);

            final PendingIntent pendingIntent = makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent);
            firePendingIntent(context, pendingIntent);
        } else {
            launchWelcomeSplashScreen(context);
        }
    }

    public static void openSleepScreen(Context context, String via) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            final Intent newIntent = SleepActivity.makeVanillaIntent(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplication(context).trackEvent("Widget", "Quick Launch Sleep", "Called from " + via);

            final PendingIntent pendingIntent = makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent);
            firePendingIntent(context, pendingIntent);
        } else {
            launchWelcomeSplashScreen(context);
        }
    }

    public static void openFeedingScreen(Context context, String via) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            final Intent newIntent = FeedActivity.makeVanillaIntent(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplication(context).trackEvent("Widget", "Quick Launch Feed", "Called from " + via);

            final PendingIntent pendingIntent = makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent);
            firePendingIntent(context, pendingIntent);
        } else {
            launchWelcomeSplashScreen(context);
        }
    }

    public static void openTemperaturePanel(Context context, String via) {
        if (atLeastOneBabyIsActiveAndUndeleted(context)) {
            // Unlike the other four launchers, this one asks for the activity with its panel
            // already expanded rather than its vanilla intent.
            final Intent newIntent = TemperatureActivity.makeIntentWithPanelExpanded(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplication(context).trackEvent("Widget", "Quick Launch Temperature", "Called from " + via);

            final PendingIntent pendingIntent = makePendingIntentAndToggleHardwareBackPressedFlag(context, newIntent);
            firePendingIntent(context, pendingIntent);
        } else {
            launchWelcomeSplashScreen(context);
        }
    }
}
