package veltarex.sollania.base;

import android.content.Intent;
import android.os.Bundle;

import veltarex.sollania.purchase.AchatReceiver;
import veltarex.sollania.purchase.Billing.IabHelper;
import veltarex.sollania.purchase.Billing.IabResult;
import veltarex.sollania.purchase.Billing.Inventory;
import veltarex.sollania.purchase.Billing.Purchase;
import veltarex.sollania.purchase.PriceTeller;
import veltarex.sollania.purchase.PurchasePresenter;
import veltarex.sollania.purchase.Sku;
import veltarex.sollania.utilities.LoggingUtilities;

/**
 * A screen that can sell: it connects to the store's billing helper on create, restores the
 * purchases the store says the user owns, and hands every completed purchase to handlePurchase.
 * Subclasses start purchases through purchasePresenter and read prices from priceTeller.
 */
public abstract class BaseActivityWithServicesAndBilling extends BaseActivity {

    /**
     * The app's licence key from the store. None is made here.
     */
    private static final String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    protected IabHelper playStoreHelper;
    protected PurchasePresenter purchasePresenter;
    protected PriceTeller priceTeller;

    protected boolean userHasPurchasedAdFreePackage;

    /**
     * A failed or cancelled purchase is only logged and tracked; a completed one goes to
     * handlePurchase.
     */
    protected IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure() || purchase == null) {
                LoggingUtilities.LogInfo("BaseActivityWithService", "Purchase not completed: " + result.getMessage());
                trackEvent("Purchase", "Purchase not completed", result.getMessage());
                return;
            }

            handlePurchase(purchase);
        }
    };

    /**
     * Every SKU the store says the user owns is registered again, so a reinstall keeps its
     * purchases.
     */
    private final IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (playStoreHelper == null || result.isFailure() || inventory == null) {
                return;
            }

            for (Sku sku : Sku.values()) {
                if (inventory.hasPurchase(sku.getSkuString())) {
                    getSollaNiaApplication().getPermissionAuthority().registerPurchase(sku.getSkuString());
                }
            }
            userHasPurchasedAdFreePackage = getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAnyAdFreeProduct();

            updateUiForPurchase(inventory);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userHasPurchasedAdFreePackage = getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAnyAdFreeProduct();

        playStoreHelper = new IabHelper(this, BASE64_ENCODED_PUBLIC_KEY);
        priceTeller = new PriceTeller(getSollaNiaApplication(), playStoreHelper);
        purchasePresenter = new PurchasePresenter(this, priceTeller, playStoreHelper);

        playStoreHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    LoggingUtilities.LogInfo("BaseActivityWithService", "Billing setup failed: " + result.getMessage());
                    return;
                }

                // The activity may have been destroyed while setup ran.
                if (playStoreHelper == null) {
                    return;
                }

                priceTeller.asyncUpdatePrices();
                playStoreHelper.queryInventoryAsync(gotInventoryListener);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that belongs to a purchase flow is the billing helper's alone.
        if (playStoreHelper != null && playStoreHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playStoreHelper != null) {
            playStoreHelper.dispose();
            playStoreHelper = null;
        }
    }

    public IabHelper.OnIabPurchaseFinishedListener getPurchaseFinishedListener() {
        return purchaseFinishedListener;
    }

    /**
     * Records the purchase: the user's purchase flags, then the Achat saved and sent to the server
     * by AchatReceiver. Subclasses call super first and then update their screen.
     */
    protected void handlePurchase(Purchase purchase) {
        getSharedPreferencesUtilities().writePreferences("UserMadeAtLeastOnePurchase", true);
        getSollaNiaApplication().getPermissionAuthority().registerPurchase(purchase.getSku());
        userHasPurchasedAdFreePackage = getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAnyAdFreeProduct();

        AchatReceiver.checkIfPurchaseIsSavedOnServer(this, purchase);
    }

    /**
     * Called once the store's inventory is known. Screens that show what was bought override it.
     */
    protected void updateUiForPurchase(Inventory inventory) {
    }
}
