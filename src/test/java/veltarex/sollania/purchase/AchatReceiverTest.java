/*
 * Tests purchase sync against the test server. One test uploads a local purchase and expects it
 * marked done; the other pulls down a purchase the server already holds. Both call the receiver's
 * static entry points and idle the main looper, then poll the local AchatDao until the row appears
 * in the expected state.
 */
package veltarex.sollania.purchase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.purchase.Billing.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AchatReceiverTest extends ServerSyncTestCase {

    /**
     * Builds a purchase whose JSON carries the given order id and the sku's product id; the token
     * is derived from the order id and the signature is a fixed string.
     */
    static Purchase purchase(String orderId, Sku sku) throws Exception {
        return new Purchase("inapp", "{\"orderId\":\"" + orderId + "\",\"packageName\":\"veltarex.sollania\",\"productId\":\""
                + sku.getSkuString() + "\",\"purchaseTime\":1500000000000,\"purchaseState\":0,\"purchaseToken\":\"tok-" + orderId + "\"}", "signature");
    }

    @Test
    public void purchaseIsSavedOnTheServerForTheActiveBaby() throws Exception {
        Baby baby = babyKnownToServer("Leo");

        AchatReceiver.checkIfPurchaseIsSavedOnServer(application(), purchase("GPA.1001", Sku.AwesomeVersion));
        idleMainLooper();

        waitUntil("the purchase is marked uploaded", () -> {
            Achat achat = (Achat) new AchatDao(application()).queryForId("GPA.1001");
            return achat != null && !achat.purchaseNeedsUploading;
        });
        List<JsonElement> saved = server.received("savePurchase");
        // Takes the latest savePurchase request and the first purchase object in its JSON array
        // body.
        JsonObject sent = saved.get(saved.size() - 1).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("GPA.1001", sent.get("orderId").getAsString());
        assertEquals(baby.getBabyUniqueIdentifier(), sent.get("babyUuid").getAsString());
        assertTrue(application().getSharedPreferencesUtilities().hasUserPurchasedAwesomeVersion());
    }

    @Test
    public void purchasesMadeOnAnotherDeviceAreDownloaded() throws Exception {
        Baby baby = babyKnownToServer("Max");
        Achat elsewhere = AchatUtilities.convertPurchaseToAchat(purchase("GPA.2002", Sku.AdFreeForever));
        elsewhere.setBabyUuid(baby.getBabyUniqueIdentifier());
        // Stored on the server directly through the client, so only the downward sync can bring it
        // into the local database.
        application().getRetrofitClientForBaby(baby.getBabyUniqueIdentifier()).savePurchase(Arrays.asList(elsewhere));

        AchatReceiver.synchronizeDownwardsPurchases(application());
        idleMainLooper();

        waitUntil("the purchase is stored", () -> new AchatDao(application()).queryForId("GPA.2002") != null);
        Achat stored = (Achat) new AchatDao(application()).queryForId("GPA.2002");
        assertEquals(Sku.AdFreeForever.getSkuString(), stored.getSku());
        assertTrue(stored.purchaseDefinedByServer);
    }
}
