// Stand-in for Crashlytics Answers (not served by any registry here; it reports to an analytics
// service that can't be had): every event is dropped.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }

    public void logStartCheckout(StartCheckoutEvent event) {
    }
}
