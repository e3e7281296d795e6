/*
 * Produces the premium-version prices shown to the user and the price reported for tracking.
 * Display prices come from per-SKU strings stored in shared preferences. asyncUpdatePrices
 * refreshes those strings from the Play Store helper on a background executor, unless
 * hasUserSyncedPricesLately reports a recent sync. Discount eligibility, per the permission
 * authority, chooses between the plain regular price and the struck-through regular price followed
 * by the discounted one.
 */
package veltarex.sollania.purchase;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.debugging.RunnableDaddy;
import veltarex.sollania.purchase.Billing.IabHelper;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.StringUtilities;

public class PriceTeller {

    private final SollaNiaApplication sollaNiaApplication;
    private final IabHelper playstoreHelper;

    public PriceTeller(SollaNiaApplication sollaNiaApplication, IabHelper playstoreHelper) {
        this.sollaNiaApplication = sollaNiaApplication;
        this.playstoreHelper = playstoreHelper;
    }

    /**
     * Fixed constants chosen by discount eligibility rather than the stored store prices, so they
     * do not follow currency or price changes.
     */
    public float getPurchasePriceForTracking() {
        if (sollaNiaApplication.getPermissionAuthority().isUserEligibleForDiscountedVersion()) {
            return 2.79f;
        } else {
            return 3.84f;
        }
    }

    private String getAwesomeVersionRegularPrice() {
        return StringUtilities.replaceLetteredCurrencyBySymbol(sollaNiaApplication.getSharedPreferencesUtilities().getSkuPrice(Sku.AwesomeVersion));
    }

    private String getAwesomeVersionDiscountedPrice() {
        return StringUtilities.replaceLetteredCurrencyBySymbol(sollaNiaApplication.getSharedPreferencesUtilities().getSkuPrice(Sku.AwesomeVersionDiscounted));
    }

    public CharSequence getPurchasePrice() {
        if (sollaNiaApplication.getPermissionAuthority().isUserEligibleForDiscountedVersion()) {
            // The placeholder is removed so the text's length marks where the regular price
            // starts. For example, a template of "Buy for {}" leaves "Buy for ", offset 8.
            // Appending "$3.99" gives until 13, so the strike covers characters 8 to 13, and the
            // discounted price added after a space stays plain.
            String baseText = sollaNiaApplication.getString(R.string.premium_version_call_to_action_buy_button_text_with_price_holder).replace("{}", "");
            int offset = baseText.length();
            String fullPrice = baseText + getAwesomeVersionRegularPrice();
            int until = fullPrice.length();

            fullPrice = fullPrice + " " + getAwesomeVersionDiscountedPrice();
            fullPrice = StringUtilities.replaceLetteredCurrencyBySymbol(fullPrice);

            // Strike through the regular price, leaving the discounted price readable
            SpannableStringBuilder wordToSpan = new SpannableStringBuilder(fullPrice);
            wordToSpan.setSpan(new StrikethroughSpan(), offset, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return wordToSpan;

        } else {
            // Without the discount the placeholder is simply replaced by the regular price and no
            // span is needed.
            String purchaceTxt = sollaNiaApplication.getString(R.string.premium_version_call_to_action_buy_button_text_with_price_holder).replace("{}", getAwesomeVersionRegularPrice());
            return StringUtilities.replaceLetteredCurrencyBySymbol(purchaceTxt);
        }
    }

    public void asyncUpdatePrices() {
        sollaNiaApplication.getGeneralMultipleThreadExecutor().execute(new RunnableDaddy() {
            @Override
            public void run() {
                if (sollaNiaApplication.getSharedPreferencesUtilities().hasUserSyncedPricesLately()) {
                    return;
                }

                if (playstoreHelper == null) {
                    LoggingUtilities.LogInfo("Helper is null, going to skip fetching prices now");
                    return;
                }

                for (Sku sku : Sku.values()) {
                    try {
                        final String price = playstoreHelper.getSkuPrice(sku);
                        // A null price ends the whole pass, not just this SKU, so later SKUs keep
                        // their previously stored prices.
                        if (price == null) {
                            return;
                        }

                        sollaNiaApplication.getSharedPreferencesUtilities().writeSkuPrice(sku, price);
                        // The sync time is updated after each stored price, so one successful SKU
                        // is enough to hold off the next refresh.
                        sollaNiaApplication.getSharedPreferencesUtilities().updateLastPriceSyncToNow();

                    } catch (Exception ex) {
                        // A failing SKU is logged and the loop moves on to the next one.
                        LoggingUtilities.LogError(ex);
                    }
                }
            }
        });
    }
}
