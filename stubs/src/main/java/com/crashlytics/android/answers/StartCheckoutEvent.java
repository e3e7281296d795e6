// Stand-in for Crashlytics Answers (not served by any registry here): a checkout-started event.
package com.crashlytics.android.answers;

import java.math.BigDecimal;

public class StartCheckoutEvent {

    public StartCheckoutEvent() {
    }

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        return this;
    }
}
