/*
 * Builds Google Analytics event hits as parameter maps ready to send through a tracker. A purchase
 * hit carries one product and a purchase action tied to the order id. An interstitial click hit
 * carries a promotion with a click action. Both hits use the category "Ecommerce".
 */
package veltarex.sollania.tracking;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.Map;

import veltarex.sollania.purchase.Achat;

/**
 * Builds the Google Analytics e-commerce hits: a purchase, and a click on an interstitial ad.
 */
public class TrackingUtilities {

    /**
     * The SKU serves as the product id, product name and event label. The quantity is fixed at 1,
     * so the revenue equals the unit price: a price of 2.99 gives a revenue of 2.99.
     */
    public static Map<String, String> makeTransaction(Achat achat, double price) {
        Product product = new Product()
                .setId(achat.getSku())
                .setName(achat.getSku())
                .setPrice(price)
                .setQuantity(1);
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(achat.getOrderId())
                .setTransactionRevenue(price);
        return new HitBuilders.EventBuilder()
                .setCategory("Ecommerce")
                .setAction("Purchase")
                .setLabel(achat.getSku())
                .addProduct(product)
                .setProductAction(productAction)
                .build();
    }

    /**
     * Takes no input, so every call builds the same hit with no label, and the promotion has a
     * fixed id and name.
     */
    public static Map<String, String> makeInterstitialClickTracker() {
        Promotion promotion = new Promotion()
                .setId("Interstitial")
                .setName("Interstitial");
        return new HitBuilders.EventBuilder()
                .setCategory("Ecommerce")
                .setAction("Interstitial Click")
                .addPromotion(promotion)
                .setPromotionAction(Promotion.ACTION_CLICK)
                .build();
    }
}
