/*
 * Sends analytics to Firebase Analytics. A generic event is logged under its category as the event
 * name, with action and label as string parameters and the value added only when present. Page
 * views are logged as a "pageView" event carrying the page name. The checkout, interstitial and
 * purchase methods have empty bodies, so those calls pass the gate in the base class but send
 * nothing.
 */
package veltarex.sollania.application.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import veltarex.sollania.purchase.Achat;

public class FirebaseTracker extends AbstractAnalyticsTracker {

    final Context context;
    final AnalyticsInsights analyticsInsights;
    private final FirebaseAnalytics firebase;

    public FirebaseTracker(Context context, AnalyticsInsights analyticsInsights) {
        this.context = context;
        this.analyticsInsights = analyticsInsights;
        // The Firebase instance is fetched once from the given context at construction.
        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    protected AnalyticsInsights getAnalyticsInsights() {
        return analyticsInsights;
    }

    @Override
    public void trackEvent(String category, String action, String label, Long value) {
        Bundle event = new Bundle();
        event.putString("action", action);
        event.putString("label", label);
        // Bundle.putLong takes a primitive, so a null Long is left out rather than unboxed.
        if (value != null) {
            event.putLong("value", value);
        }
        firebase.logEvent(category, event);
    }

    @Override
    public void trackPageView(String pageName) {
        Bundle event = new Bundle();
        event.putString("pageName", pageName);
        firebase.logEvent("pageView", event);
    }

    @Override
    public void trackCheckoutInitiated(double priceInCad) {
    }

    @Override
    public void trackInterstitialClickForECommerce() {
    }

    @Override
    public void trackPurchase(Achat achat, double priceInCad) {
    }
}
