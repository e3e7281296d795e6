/*
 * Contract for analytics back ends: each method records one kind of event (generic event, page
 * view, interstitial click, purchase or checkout) after a tracking-permission check.
 */
package veltarex.sollania.application.Analytics;

import veltarex.sollania.purchase.Achat;

public interface AnalyticsTracker {

    void conditionallyTrackEvent(String category, String action, String label, Long value);

    void conditionallyTrackPageView(String pageName);

    void conditionallyTrackInterstitialClickForECommerce();

    void conditionallyTrackPurchase(Achat achat, double priceInCad);

    void conditionallyTrackCheckoutInitiated(double priceInCad);
}
