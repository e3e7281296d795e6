/*
 * Sends analytics to Crashlytics Answers. Generic events become custom events whose single
 * attribute name is built from the action and label, with the value attached. Page views become
 * content-view events. Interstitial clicks and purchases become purchase events priced in CAD.
 * Checkout starts become start-checkout events carrying the total. The Answers instance is taken
 * once at construction. trackEvent runs its own shouldTrack check and logs a mock line when it
 * returns false, while the other track methods send without checking.
 */
package veltarex.sollania.application.Analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;

import veltarex.sollania.purchase.Achat;
import veltarex.sollania.utilities.LoggingUtilities;

import java.math.BigDecimal;
import java.util.Currency;

public class FabricTracker extends AbstractAnalyticsTracker {

    /**
     * Obtained once in the constructor, so Answers must already be set up before this tracker is
     * built.
     */
    final Answers answers;

    AnalyticsInsights analyticsInsights;

    public FabricTracker(AnalyticsInsights analyticsInsights) {
        this.answers = Answers.getInstance();
        this.analyticsInsights = analyticsInsights;
    }

    @Override
    public AnalyticsInsights getAnalyticsInsights() {
        return analyticsInsights;
    }

    @Override
    public void trackEvent(String category, String action, String label, Long value) {
        // Repeats the gate so that direct calls to trackEvent, which bypass the conditional
        // wrapper, are still checked.
        if (analyticsInsights.shouldTrack()) {
            // Action "tap" with label "menu" gives "tap / menu"; a null action with label "x"
            // gives " / x"; if both are null the name is empty.
            String attributeName = (action == null ? "" : action) + (label == null ? "" : " / " + label);
            CustomEvent finalEvent = new CustomEvent(category).putCustomAttribute(attributeName, value);
            answers.logCustom(finalEvent);
        } else {
            LoggingUtilities.LogInfo("Mock tracking", "Mock tracking event: " + category + " ; " + action + " label = " + label + "    value = " + value);
        }
    }

    @Override
    public void trackPageView(String pageTitle) {
        answers.logContentView(new ContentViewEvent().putContentName(pageTitle));
    }

    @Override
    public void trackInterstitialClickForECommerce() {
        // Reports every interstitial click as a purchase of the fixed item "Interstitial Click"
        // priced at 0.3 CAD.
        PurchaseEvent purchaseEvent = new PurchaseEvent()
                .putCurrency(Currency.getInstance("CAD"))
                .putItemId("Interstitial Click")
                .putItemPrice(new BigDecimal(0.3));

        answers.logPurchase(purchaseEvent);
    }

    @Override
    public void trackPurchase(Achat achat, double priceInCad) {
        // The item id is the SKU of the achat, and the price is the given CAD amount converted
        // from double to BigDecimal.
        PurchaseEvent purchaseEvent = new PurchaseEvent()
                .putCurrency(Currency.getInstance("CAD"))
                .putItemId(achat.getSku())
                .putItemPrice(new BigDecimal(priceInCad));

        answers.logPurchase(purchaseEvent);
    }

    @Override
    public void trackCheckoutInitiated(double priceInCad) {
        answers.logStartCheckout(new StartCheckoutEvent()
                .putTotalPrice(new BigDecimal(priceInCad)));
    }

}
