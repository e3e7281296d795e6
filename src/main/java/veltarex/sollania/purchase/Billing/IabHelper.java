// Stand-in for the Play billing service (the in-app billing helper is not served here, and no
// store runs under the host): it answers as a device without billing would. Setup reports billing
// unavailable and billingServiceBound stays false, nothing is owned, no price is known, and a
// purchase flow ends at once unpaid: its listener gets a failed IabResult and no purchase.
package veltarex.sollania.purchase.Billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.purchase.Sku;
import veltarex.sollania.utilities.LoggingUtilities;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * True only while connected to the store's billing service; the stand-in never connects.
     */
    public boolean billingServiceBound = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Reports at once that billing is unavailable.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        billingServiceBound = false;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Nothing is bought: the listener is told at once that billing is unavailable.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        LoggingUtilities.LogInfo("IabHelper", "Purchase of " + sku + " refused: billing unavailable");
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
        }
    }

    /**
     * No purchase flow is ever waiting for a result, so no result is this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * What the user owns: nothing.
     */
    public Inventory queryInventory() {
        return new Inventory();
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        if (listener != null) {
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                    queryInventory());
        }
    }

    /**
     * The store's price for the SKU, or null when none is known (always, here).
     */
    public String getSkuPrice(Sku sku) {
        return null;
    }

    public void dispose() {
        billingServiceBound = false;
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK:
                return "0:OK";
            case 1:
                return "1:User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                return "3:Billing Unavailable";
            case 4:
                return "4:Item unavailable";
            case 6:
                return "6:Error";
            default:
                return code + ":Unknown";
        }
    }
}
