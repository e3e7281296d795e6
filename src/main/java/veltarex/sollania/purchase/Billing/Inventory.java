// Stand-in for the Play billing service (the in-app billing helper classes are not served here):
// what the user owns. The stand-in's store sells nothing, so an inventory from IabHelper is empty.
package veltarex.sollania.purchase.Billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    Inventory() {
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
}
