/*
 * Sends analytics to Google Analytics through one Tracker that is created lazily.
 * getDefaultTracker builds it on first use from the R.xml.global_tracker configuration, sets the
 * logger level to 0 and turns on advertising-id collection. It is synchronized so concurrent first
 * calls create one tracker. Events and purchases make sure the tracker exists and then send a hit.
 * Page views ignore null names, check shouldTrack again, then set the screen name and send a
 * screen view. Checkout tracking has an empty body.
 */
package veltarex.sollania.application.Analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import veltarex.sollania.R;
import veltarex.sollania.purchase.Achat;
import veltarex.sollania.tracking.TrackingUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

public class GoogleAnalyticsTracker extends AbstractAnalyticsTracker {

    Context context;
    Tracker tracker;
    AnalyticsInsights analyticsInsights;

    public GoogleAnalyticsTracker(Context context, AnalyticsInsights analyticsInsights) {
        this.context = context;
        this.analyticsInsights = analyticsInsights;
    }

    @Override
    public AnalyticsInsights getAnalyticsInsights() {
        return analyticsInsights;
    }

    /**
     * Assigns the field as a side effect, so callers that ignore the return value can still use
     * the tracker field afterwards.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(0);
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }

    @Override
    public void trackEvent(String category, String action, String label, Long value) {
        if (tracker == null) {
            getDefaultTracker();
        }

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);

        // Label and value are optional on the hit and are set only when non-null.
        if (label != null) {
            eventBuilder = eventBuilder.setLabel(label);
        }
        if (value != null) {
            eventBuilder = eventBuilder.setValue(value);
        }

        tracker.send(eventBuilder.build());
    }

    @Override
    public void trackInterstitialClickForECommerce() {
        // This local shadows the field, but both refer to the same lazily created tracker.
        Tracker tracker = getDefaultTracker();

        tracker.send(TrackingUtilities.makeInterstitialClickTracker());
    }

    @Override
    public void trackPageView(String pageName) {
        if (pageName == null) {
            return;
        }
        if (analyticsInsights.shouldTrack()) {
            if (tracker == null) {
                getDefaultTracker();
            }
            // The screen name stays set on the tracker, so later hits from it also carry this
            // screen until it is changed.
            tracker.setScreenName(pageName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            LoggingUtilities.DiscreteLog("Tracking", "Tracking screen: " + pageName);
        }
    }

    @Override
    public void trackPurchase(Achat achat, double priceInCad) {
        if (tracker == null) {
            getDefaultTracker();
        }

        // The hit itself is built by TrackingUtilities from the achat and the CAD price.
        tracker.send(TrackingUtilities.makeTransaction(achat, priceInCad));
    }

    @Override
    public void trackCheckoutInitiated(double priceInCad) {
    }
}
