/*
 * Maps a purchase SKU, given as an enum or as a string first converted to one, to a fixed price;
 * any SKU without a listed price yields 0.
 */
package veltarex.sollania.base;

import veltarex.sollania.purchase.Sku;

public class SkuPriceResolver {

    public static double resolvePriceOfSku(String sku) {
        return resolvePriceOfSku(Sku.resolveSkuFromString(sku));
    }

    public static double resolvePriceOfSku(Sku sku) {
        switch (sku) {
            case AdFreeForever:
                return (double) 2.25;
            case AwesomeVersion:
                return (double) 4.10;
            case AwesomeVersionDiscounted:
                return (double) 3.15;
            default:
                return 0;
        }
    }
}
