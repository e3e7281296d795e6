/*
 * Handles two broadcast actions about purchases, built by the static helpers and sent through
 * Broadcasts. The sync-up action unlocks premium features and stores the purchase locally against
 * the active baby, marked as needing upload. It then tries to save the purchase on the server on a
 * background executor, clearing the flag only on success. The sync-down action downloads purchases
 * for the active user and each non-deleted baby, stores those not yet known locally, and
 * re-applies premium flags from every stored purchase.
 */
package veltarex.sollania.purchase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.debugging.RunnablePineapple;
import veltarex.sollania.purchase.Billing.Purchase;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;

public class AchatReceiver extends BaseBroadcastReceiver {

    private static final String EXTRA_PURCHASE_OBJECT = "PURCHASE_OBJECT";
    private static final String ACTION_SYNC_DOWN_DATA_FROM_SERVER = "syncDownFromServer";
    private static final String ACTION_SYNC_UP_TO_SERVER_IF_NEEDED = "syncUpToServer";

    private AchatDao achatDao;

    /**
     * Explicit intent aimed at this receiver; the Purchase must be Serializable because it is read
     * back with getSerializableExtra.
     */
    private static Intent makeIntentEnsurePurchaseIsSavedOnServer(Context context, Purchase purchase) {
        Intent checkServerForPurchaseIntent = new Intent(context, AchatReceiver.class);
        checkServerForPurchaseIntent.putExtra(EXTRA_PURCHASE_OBJECT, purchase);
        checkServerForPurchaseIntent.setAction(ACTION_SYNC_UP_TO_SERVER_IF_NEEDED);
        return checkServerForPurchaseIntent;
    }

    private static Intent makeIntentSyncDownwards(Context context) {
        Intent synchronizePurchasesDownIntent = new Intent(context, AchatReceiver.class);
        synchronizePurchasesDownIntent.setAction(ACTION_SYNC_DOWN_DATA_FROM_SERVER);
        return synchronizePurchasesDownIntent;
    }

    public static void checkIfPurchaseIsSavedOnServer(ContextWrapper context, Purchase purchase) {
        Broadcasts.safelySendBroadcast(context, makeIntentEnsurePurchaseIsSavedOnServer(context, purchase));
    }

    public static void synchronizeDownwardsPurchases(ContextWrapper contextWrapper) {
        Broadcasts.safelySendBroadcast(contextWrapper, makeIntentSyncDownwards(contextWrapper));
    }

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
        if (ACTION_SYNC_UP_TO_SERVER_IF_NEEDED.equals(intent.getAction())) {
            Purchase purchase = (Purchase) intent.getSerializableExtra(EXTRA_PURCHASE_OBJECT);
            // A sync-up intent without a purchase extra is dropped with no side effects.
            if (purchase == null) return;

            // Runs for every incoming purchase whatever its SKU; only AdFreeForever also records
            // the ad-free preference.
            getSollaNiaApplication().getPermissionAuthority().registerAwesomeVersionPurchase();
            if (purchase.getSku().equals(Sku.AdFreeForever.getSkuString())) {
                getSharedPreferencesUtilities().writePreferences("AdFreePackagePurchased", true);
            }

            final Achat achat = AchatUtilities.convertPurchaseToAchat(purchase);

            final Baby baby = getBabyDao().getActiveBaby();
            // With no active baby the purchase is neither saved locally nor uploaded, though the
            // permission and preference writes above have already happened.
            if (baby == null) return;

            achat.setBabyUuid(baby.getBabyUniqueIdentifier());
            achat.setBabyName(baby.getBabyName());
            // The flag is set and the row saved before the network call, so if the upload fails
            // the row is still returned by AchatDao.findAllByRequiresuploading.
            achat.setPurchaseNeedsUploading(true);

            getAchatDao().createOrUpdate(achat);
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        getSollaNiaApplication()
                                .getRetrofitClientForBaby(baby.getBabyUniqueIdentifier())
                                .savePurchase(Arrays.asList(achat));

                        // Cleared only after savePurchase returns without throwing; the same achat
                        // object is saved again to persist the cleared flag.
                        achat.setPurchaseNeedsUploading(false);
                        getAchatDao().createOrUpdate(achat);

                    } catch (Exception ex) {
                        // The purchase stays flagged as needing upload.
                    }
                }
            });


        } else if (ACTION_SYNC_DOWN_DATA_FROM_SERVER.equals(intent.getAction())) {
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This call only queues another task on the executor and returns, catching
                        // its own exceptions inside that task, so the loop below reads whatever
                        // rows are stored when it runs.
                        synchronizePurchasesForAllBabies(getSollaNiaApplication());
                    } catch (Exception ex) {
                        // Ignored; local purchase flags are still refreshed below.
                    }

                    List<Achat> achatList = getAchatDao().findAll();
                    for (Achat achat : achatList) {
                        updateSharedPreferencesByAddingPurchaseFlags(getSollaNiaApplication(), achat);
                    }
                }
            });
        }
    }

    /**
     * Returns as soon as the work is queued. Inside the task, any exception is logged and ends the
     * remaining downloads, so a failing user fetch also skips every baby.
     */
    public static void synchronizePurchasesForAllBabies(final SollaNiaApplication application) {
        application.getGeneralMultipleThreadExecutor().execute(new RunnablePineapple() {
            @Override
            public void run() {
                try {
                    SollaNiaUser activeUser = application.getUserDao().getActiveUser();
                    if (activeUser != null) {
                        persistPurchases(application.getRetrofitClientForUser(activeUser).getPurchases());
                    }

                    List<Baby> babyList = application.getBabyDao().getAllBabiesExcludingDeleted();
                    for (Baby baby : babyList) {
                        persistPurchases(application.getRetrofitClientForBaby(baby.getBabyUniqueIdentifier()).getPurchases());
                    }
                } catch (Exception ex) {
                    LoggingUtilities.DiscreteLog(ex);
                }
            }

            protected void persistPurchases(List<Achat> purchaseList) {
                if (purchaseList == null || purchaseList.size() <= 0) return;

                for (final Achat achat : purchaseList) {
                    updateSharedPreferencesByAddingPurchaseFlags(application, achat);

                    // Purchases are keyed by order id, and one already stored is left untouched,
                    // so a local row still awaiting upload keeps its flag. Premium flags are
                    // applied before this check, so known purchases still unlock features.
                    if (application.getAchatDao().queryForId(achat.getOrderId()) == null) {
                        achat.setPurchaseNeedsUploading(false);
                        // Marks the row as coming from the server and not needing upload, so
                        // findAllByRequiresuploading does not return it.
                        achat.setPurchaseDefinedByServer(true);
                        application.getAchatDao().createOrUpdate(achat);
                        LoggingUtilities.QuickLog("Downloaded a purchase # " + achat.getOrderId() + " for baby " + achat.getBabyName());

                    } else {
                        LoggingUtilities.QuickLog("Not registering again info on purchase " + achat.getOrderId() + " for baby " + achat.getBabyName());
                    }
                }
            }
        });
    }

    public static void updateSharedPreferencesByAddingPurchaseFlags(SollaNiaApplication application, Achat achat) {
        // Only these four SKUs unlock the awesome version; a purchase with any other SKU or a null
        // SKU changes nothing, since the constant sits on the left of equals.
        if (Sku.AdFreeForever.getSkuString().equals(achat.getSku())
                || Sku.AwesomeVersion.getSkuString().equals(achat.getSku())
                || Sku.AwesomeVersionDiscounted.getSkuString().equals(achat.getSku())
                || Sku.PlayNBO.getSkuString().equals(achat.getSku())) {
            application.getPermissionAuthority().registerAwesomeVersionPurchase();
        }
    }

    public AchatDao getAchatDao() {
        // Created on first use and cached in this receiver instance; both the receive path and its
        // background tasks reuse it.
        if (achatDao == null) {
            achatDao = new AchatDao(getSollaNiaApplication());
        }
        return achatDao;
    }
}
