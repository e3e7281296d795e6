/*
 * Starts the premium purchase either by opening the purchase screen or by launching the Play Store
 * billing flow for the right SKU. When asked, it first reports the start of checkout using the
 * tracking price from PriceTeller. A failed launch or a missing billing connection is shown to the
 * user as a snackbar on the hosting activity.
 */
package veltarex.sollania.purchase;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.purchase.PurchaseAwesomeActivity;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.base.BaseActivityWithServicesAndBilling;
import veltarex.sollania.purchase.Billing.IabHelper;

public class PurchasePresenter {

    /**
     * Request code passed to launchPurchaseFlow for both the regular and the discounted SKU.
     */
    protected static final int ALL_EXTRA_ACTIVITIES_REQUEST = 5009;

    MaterialDialog callToActionDialog;
    PriceTeller priceTeller;
    IabHelper playstoreHelper;
    BaseActivityWithServicesAndBilling baseActivity;

    public PurchasePresenter(BaseActivityWithServicesAndBilling baseActivity, PriceTeller priceTeller, IabHelper playstoreHelper) {
        this.baseActivity = baseActivity;
        this.priceTeller = priceTeller;
        this.playstoreHelper = playstoreHelper;
    }

    public void startPurchaseAllExtraActivitiesFlow(boolean trackCheckoutStart, BaseActivity activity) {
        if (trackCheckoutStart) {
            trackCheckoutFlowInitiated();
        }

        // This path does not use playstoreHelper; tracking, when requested, happens before the
        // screen opens.
        PurchaseAwesomeActivity.startActivity(activity);
    }

    protected void trackCheckoutFlowInitiated() {
        // Uses the fixed tracking price, not the store price, widened from float to double.
        double purchaseValue = priceTeller.getPurchasePriceForTracking();
        baseActivity.trackCheckoutFlowInitiated(purchaseValue);
    }

    public void displayPlayStorePurchaseDialog(boolean trackCheckoutStart) {
        if (trackCheckoutStart) {
            trackCheckoutFlowInitiated();
        }

        // Both a helper and a bound billing service are required; otherwise the user sees a
        // no-connection message and nothing is launched.
        if (playstoreHelper != null && playstoreHelper.billingServiceBound) {
            try {
                // Eligibility picks the SKU: eligible users buy AwesomeVersionDiscounted and
                // everyone else buys AwesomeVersion. The outcome goes to the activity's
                // purchase-finished listener.
                if (baseActivity.getSollaNiaApplication().getPermissionAuthority().isUserEligibleForDiscountedVersion()) {
                    playstoreHelper.launchPurchaseFlow(
                            baseActivity,
                            Sku.AwesomeVersionDiscounted.getSkuString(),
                            ALL_EXTRA_ACTIVITIES_REQUEST,
                            baseActivity.getPurchaseFinishedListener(),
                            "");

                } else {
                    playstoreHelper.launchPurchaseFlow(
                            baseActivity,
                            Sku.AwesomeVersion.getSkuString(),
                            ALL_EXTRA_ACTIVITIES_REQUEST,
                            baseActivity.getPurchaseFinishedListener(),
                            "");
                }

            } catch (Exception e) {
                // Any exception from the launch shows a generic error; the tracking event, if
                // requested, has already been sent.
                baseActivity.showGenericSnackbarError();
            }

        } else {
            baseActivity.showSnackbarOnMainThread(baseActivity.getString(R.string.activity_add_event_no_play_store_connection));
        }
    }
}
