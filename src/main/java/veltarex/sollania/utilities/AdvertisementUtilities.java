/*
 * Decides whether a user may buy ad removal and whether an ad should appear, using purchase flags,
 * the install time, the baby's birth time, recent-ad state and the launch count held in
 * preferences. shouldUserSeeAds starts from userShouldHaveOptionToBuyAdRemoval, so an ad is never
 * shown in a state where removal cannot be bought. The addKeywords overloads fill AdMob request
 * builders with keywords loaded from the keyword DAO.
 */
package veltarex.sollania.utilities;

import com.google.android.gms.ads.AdRequest;

import veltarex.sollania.ads.AdKeyword;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.constants.C;

import java.util.Collection;

public class AdvertisementUtilities {

    public static final String TIMESTAMP_LAST_INTERSTITIAL_AD_SEEN = "LastInterstitialSeen";
    /**
     * One span, three times C.TimeInMillis.DAY, is used for both the install-age check and the
     * baby-age check.
     */
    private static final long POST_INSTALLATION_AD_FREE_PERIOD = C.TimeInMillis.DAY * 3L;

    /**
     * The option is offered unless an ad-free product was already bought, and only once either the
     * post-installation ad-free period is over or the baby is older than that period.
     */
    public static boolean userShouldHaveOptionToBuyAdRemoval(SharedPreferencesUtilities prefs, long babyBirthDateStamp) {

        if (hasUserPurchasedAnyAdFreeProduct(prefs)) {
            LoggingUtilities.DiscreteLog("User can't buy ads because he has purchased an ad-free product");
            return false;

        } else if (hasUserConsumedPostInstallationAdFreePeriod(prefs)) {
            return true;

        } else if (isBabyOldEnoughToSeeAds(babyBirthDateStamp)) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Ads are only shown to users who could buy their removal, who haven't seen one lately and who
     * launched the app more than 4 times, and then only by random chance.
     */
    public static boolean shouldUserSeeAds(SharedPreferencesUtilities prefs, long babyBirthDateStamp) {

        if (!userShouldHaveOptionToBuyAdRemoval(prefs, babyBirthDateStamp)) {
            LoggingUtilities.DiscreteLog("Not showing ads because the user is in a state where they can't buy ad-free products");
            return false;

        } else if (prefs.hasUserSeenInterstitialLately()) {
            LoggingUtilities.DiscreteLog("Not showing ad because the user has seen one lately");
            return false;

        } else if (prefs.getLaunchCount() <= 4) {
            return false;

        }

        // Reached only after all three filters pass, and the final outcome is then left to
        // MathsUtilities.randomChance.
        return MathsUtilities.randomChance(11);

    }

    public static AdRequest.Builder addKeywords(SollaNiaApplication application, AdRequest.Builder builder) {
        // Keywords are looked up by the device's ISO3 language code, then handed to the overload
        // below.
        String iso3Language = HardwareUtilities.getIso3Language(application);
        Collection<AdKeyword> adKeywords = application.getAdKeywordDao().findAllByLanguageOrEnglish(iso3Language);
        return addKeywords(builder, adKeywords);
    }

    public static AdRequest.Builder addKeywords(AdRequest.Builder builder, Collection<AdKeyword> adKeywords) {
        // Adds to the given builder and returns that same builder so calls can chain; an empty
        // collection leaves it unchanged.
        for (AdKeyword currentKeyword : adKeywords) {
            builder.addKeyword(currentKeyword.getKeyword());
        }

        return builder;
    }

    public static boolean hasUserPurchasedAnyAdFreeProduct(SharedPreferencesUtilities prefs) {
        return prefs.hasUserPurchasedAnyAdFreeProduct();
    }

    private static boolean isBabyOldEnoughToSeeAds(long babyBirthDateStamp) {
        long babyBirthDateStampPlusAdFreePeriod = babyBirthDateStamp + POST_INSTALLATION_AD_FREE_PERIOD;
        // The comparison is strict, so a birth stamp plus the span that equals the current time
        // still counts as not old enough.
        return babyBirthDateStampPlusAdFreePeriod < System.currentTimeMillis();
    }

    private static boolean hasUserConsumedPostInstallationAdFreePeriod(SharedPreferencesUtilities prefs) {
        long appInstallationStamp = prefs.getAppInstallationStamp();
        // Uses the same strict comparison as the baby-age check, measured from the stored
        // installation stamp.
        long appInstallationStampPlusFeePeriod = appInstallationStamp + POST_INSTALLATION_AD_FREE_PERIOD;
        return appInstallationStampPlusFeePeriod < System.currentTimeMillis();
    }

}
