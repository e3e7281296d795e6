// Stand-in for the Play billing service (the in-app billing helper classes are not served here):
// what the user owns. The stand-in's store sells nothing, so an inventory from IabHelper is empty.
package veltarex.sollania.purchase.Billing;

public class Inventory {

    Inventory() {
    }

    public boolean hasPurchase(String sku) {
        return false;
    }
}
