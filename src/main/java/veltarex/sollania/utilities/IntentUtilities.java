/*
 * Wraps intent checks and construction: whether an activity can handle an intent, whether it is a
 * launcher start, a store rating intent, and an IntentFilter built from action names.
 */
package veltarex.sollania.utilities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.List;

public class IntentUtilities {

    /**
     * resolveActivity returns null when no activity matches, which yields false.
     */
    public static boolean intentCanBeImplicitlyResolved(Intent intent, Activity activity) {
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * True only for action MAIN together with category LAUNCHER. A null action or null category
     * set returns false before any comparison.
     */
    public static boolean intentIsAHomescreenLaunch(Intent intent) {
        if (intent.getAction() == null || intent.getCategories() == null) return false;

        boolean result = false;

        if (intent.getAction().equals("android.intent.action.MAIN")
                && intent.getCategories().contains("android.intent.category.LAUNCHER")) {
            result = true;
        }

        return result;
    }

    /**
     * Uses the market: scheme with the given package id, so resolving it needs an app that handles
     * that scheme.
     */
    public static Intent createRateIntent(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Lists every matching activity with no flags. Any non-empty result counts as resolvable.
     */
    public static boolean canThisActivityBeResolved(Intent intent, Activity activity) {
        List activitiesPotentiallyIgnoringExplicitIntents =
                activity
                        .getPackageManager()
                        .queryIntentActivities(intent, 0);

        return activitiesPotentiallyIgnoringExplicitIntents.size() > 0;
    }

    /**
     * Adds each given action in order. With no arguments, the filter has no actions and matches no
     * broadcast.
     */
    public static IntentFilter makeIntentFilter(String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        for(String action : actions) {
            intentFilter.addAction(action);
        }
        return intentFilter;
    }
}
