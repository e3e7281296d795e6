/*
 * Decides which paid features the user may use, based on stored preference flags, the app's
 * package name and its installation time. It also records purchases by writing those flags.
 * Running as the awesome package, or having any of three flags set, counts as owning the full
 * version, and the CSV export and ad-free checks build on that. The register, unregister and
 * revoke methods write the flags through the same SharedPreferencesUtilities that the checks read
 * from.
 */
package veltarex.sollania.permission;

import android.content.Context;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.purchase.Sku;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PermissionAuthority {
    private final SharedPreferencesUtilities sharedPreferencesUtilities;
    private final SollaNiaApplication sollaNiaApplication;

    public PermissionAuthority(SollaNiaApplication sollaNiaApplication) {
        this.sharedPreferencesUtilities = sollaNiaApplication.getSharedPreferencesUtilities();
        this.sollaNiaApplication = sollaNiaApplication;
    }

    public boolean hasUserPurchasedAwesomeVersion() {
        if (isAwesomeFlavor(sollaNiaApplication)) {
            return true;
        }
        // Any one of three flags unlocks the full version, so clearing one flag leaves access in
        // place while either of the others is still set.
        return sharedPreferencesUtilities.getBooleanFromPreferences("UserPurchasedAllExtraActivities")
                || sharedPreferencesUtilities.getBooleanFromPreferences("AdFreePackagePurchased")
                || sharedPreferencesUtilities.getBooleanFromPreferences("PlayNboEnabled");
    }

    public boolean isUserAllowedCsvExport() {
        if (hasUserPurchasedAwesomeVersion() || sharedPreferencesUtilities.isTestMode()) {
            return true;
        }

        // Users who installed before this cutover keep CSV export without paying, because the
        // check compares the installation stamp with it.
        final long cutoverDate = getFeaturePayStatusCutoverDate();

        return sharedPreferencesUtilities.getAppInstallationStamp() < cutoverDate;
    }

    private long getFeaturePayStatusCutoverDate() {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse("2017/05/21 18:10:45");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static boolean isAwesomeFlavor(Context context) {
        // Static, so any Context can check the flavor without building this class. The result
        // depends only on the package name.
        return "veltarex.sollania.awesome".equals(context.getPackageName());
    }

    public boolean hasUserPurchasedAnyAdFreeProduct() {
        if (hasUserPurchasedAwesomeVersion()) {
            return true;
        }

        return false;
    }

    public void registerAwesomeVersionPurchase() {
        sharedPreferencesUtilities.writePreferences("UserPurchasedAllExtraActivities", true);
    }

    public void unregisterPlayNBO() {
        sharedPreferencesUtilities.writePreferences("PlayNboEnabled", false);
    }

    public void registerPlayNBO() {
        sharedPreferencesUtilities.writePreferences("PlayNboEnabled", true);
    }

    public void registerPurchase(final String purchasedSkuString) {
        // All four SKUs set the same flag. A PlayNBO purchase sets
        // UserPurchasedAllExtraActivities, not PlayNboEnabled. Any other SKU string, including
        // null, changes nothing.
        if (Sku.AwesomeVersion.getSkuString().equals(purchasedSkuString) ||
                Sku.AwesomeVersionDiscounted.getSkuString().equals(purchasedSkuString) ||
                Sku.AdFreeForever.getSkuString().equals(purchasedSkuString) ||
                Sku.PlayNBO.getSkuString().equals(purchasedSkuString)) {
            registerAwesomeVersionPurchase();
        }
    }

    public boolean isUserEligibleForDiscountedVersion() {
        final long installationStamp = sharedPreferencesUtilities.getAppInstallationStamp();

        // The offer lasts two TimeUnit.Day lengths after installation: if a day is 86,400,000 ms,
        // an install stamp t gives eligibility while now is before t + 172,800,000.
        final long discountStartStamp = installationStamp + (TimeUnit.Day.getLongMillis() * 2);
        final long now = KotlinTimeUtilities.now();

        return discountStartStamp > now;
    }

    public void revokeAwesomeVersionPurchase() {
        // Clears only this flag, so the full version stays unlocked while AdFreePackagePurchased
        // or PlayNboEnabled is set, or when running as the awesome package.
        sharedPreferencesUtilities.writePreferences("UserPurchasedAllExtraActivities", false);
    }
}
