/*
 * Base for analytics back ends. Each conditionally-prefixed method asks
 * getAnalyticsInsights().shouldTrack() and, when it returns true, delegates to the matching
 * abstract track method. Otherwise it writes a discrete log line naming the skipped item and the
 * concrete tracker class. Subclasses supply the insights object and the actual sending. Callers
 * that want the gate must use the conditional methods; the abstract track methods are public and
 * send directly unless a subclass checks again.
 */
package veltarex.sollania.application.Analytics;

import veltarex.sollania.purchase.Achat;
import veltarex.sollania.utilities.LoggingUtilities;

public abstract class AbstractAnalyticsTracker implements AnalyticsTracker {
    @Override
    public void conditionallyTrackEvent(String category, String action, String label, Long value) {
        if (getAnalyticsInsights().shouldTrack()) {
            trackEvent(category, action, label, value);
        }
        else{
            // Only the category goes into the skip message; the action, label and value are not
            // logged.
            LoggingUtilities.DiscreteLog(String.format("Did not track %s for AnalyticsTracker %s",
                    category,
                    this.getClass().getSimpleName()));
        }
    }

    @Override
    public void conditionallyTrackInterstitialClickForECommerce() {
        if (getAnalyticsInsights().shouldTrack()) {
            trackInterstitialClickForECommerce();
        }
        else{
            LoggingUtilities.DiscreteLog(String.format("Did not track Interstitial Click for AnalyticsTracker %s",
                    this.getClass().getSimpleName()));
        }
    }

    @Override
    public void conditionallyTrackPageView(String pageTitle) {
        if (getAnalyticsInsights().shouldTrack()) {
            trackPageView(pageTitle);
        }
        else{
            LoggingUtilities.DiscreteLog(String.format("Did not track %s for AnalyticsTracker %s",
                    pageTitle,
                    this.getClass().getSimpleName()));
        }
    }

    @Override
    public void conditionallyTrackPurchase(Achat achat, double priceInCad) {
        if (getAnalyticsInsights().shouldTrack()) {
            trackPurchase(achat, priceInCad);
        }
        else{
            // The achat is dereferenced for its SKU even on the skip path, so a null achat throws
            // here.
            LoggingUtilities.DiscreteLog(String.format("Did not track %s for AnalyticsTracker %s",
                    achat.getSku(),
                    this.getClass().getSimpleName()));
        }
    }

    @Override
    public void conditionallyTrackCheckoutInitiated(double priceInCad) {
        if (getAnalyticsInsights().shouldTrack()) {
            trackCheckoutInitiated(priceInCad);
        }
        else{
            LoggingUtilities.DiscreteLog(String.format("Did not track %s for AnalyticsTracker %s",
                    "Checkout initiated",
                    this.getClass().getSimpleName()));
        }
    }

    /**
     * Must not return null, since every conditional method calls shouldTrack on it first.
     */
    abstract protected AnalyticsInsights getAnalyticsInsights();
    abstract public void trackEvent(String category, String action, String label, Long value);

    abstract public void trackPageView(String pageTitle);

    abstract public void trackInterstitialClickForECommerce();

    abstract public void trackPurchase(Achat achat, double priceInCad);

    abstract public void trackCheckoutInitiated(double priceInCad);

}
