/*
 * Picks and shows an interstitial ad for an event activity, with a Google interstitial first and
 * an in-house purchase screen as fallback. The constructor queues provider method names in
 * BaseAdManager. warmUpAdvertisement invokes the first one, and a Google load failure invokes the
 * next. displayAdvertisement shows Google when it has loaded, otherwise the in-house ad; sound is
 * muted just before the Google ad and restored when it closes, which also finishes the activity.
 */
package veltarex.sollania.activities.event.advertisement;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;
import veltarex.sollania.user.SollaNiaUser;
import veltarex.sollania.utilities.AdvertisementUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.MathsUtilities;

public class AdManager extends BaseAdManager {

	private InterstitialAd googleInterstitial;
	private AdvertisementLifecycle inHouseAdManager;

	public AdManager(BaseEventActivity activity) {
		super(activity);

		// When randomChance(30) returns true only the in-house provider is queued; otherwise the
		// queue is Google then in-house, so in-house is the fallback. The strings must match
		// public no-argument method names, because they are resolved by reflection.
		if (MathsUtilities.randomChance(30)) {
			//Sometimes the user only gets the in-house ad
			addAdProvider("prepareInHouseAd");
		} else {
			//Each ad provider contains a different method to prepare its ad advertisement
			addAdProvider("prepareGoogleInterstitialAd");
			addAdProvider("prepareInHouseAd");
		}
	}

	@Override
	protected boolean anAdIsLoaded() {
		return googleAdIsLoaded() || inHouseAdIsReady();
	}

	private boolean googleAdIsLoaded() {
		return googleInterstitial != null && googleInterstitial.isLoaded();
	}

	private boolean inHouseAdIsReady() {
		return inHouseAdManager != null && inHouseAdManager.isReady();
	}

	@Override
	public void displayAdvertisement() {


		if (anAdIsLoaded()) {

			LoggingUtilities.LogError("Going to display an ad, yay!");


			// ********************  Google Interstitial Ad ******************** //
			if (googleAdIsLoaded()) {
				// Only the Google path records the view and mutes sound; the in-house ad opens
				// another screen instead.
				beforeAdShow();
				LoggingUtilities.LogError("Showing a Google ad");
				googleInterstitial.show();
			} else if (inHouseAdIsReady()) {
				LoggingUtilities.LogError("Showing an inhouse d");
				inHouseAdManager.showAd();
			}
		}
	}

	private void beforeAdShow() {
		activity.getSharedPreferencesUtilities().recordSeenInterstitialAd();
		//TODO maybe we should update the ranking so show only a limited number of ads per
		//time depending on the number of babies XXX
		LoggingUtilities.LogInfo("Ads", "showing interstitial ad");
		muteSound();
	}

	/**
	 * Preparing the ad fallback to use an inhouse solution
	 */
	public void prepareInHouseAd() {
		// InHouseAdManager reports ready at once, so after this call anAdIsLoaded is true and the
		// in-house ad is used whenever Google has not loaded.
		inHouseAdManager = new InHouseAdManager(activity);
	}

	/**
	 * Google interstitial advertisement
	 */
	public void prepareGoogleInterstitialAd() {

		// The active user is read on the executor thread, and the ad request is built and loaded
		// through the runnable posted to the main thread.
		activity.getMultipleThreadExecutorService().execute(new Runnable() {
			@Override
			public void run() {

				final SollaNiaUser user = activity.getUserDao().getActiveUser();
				googleInterstitial = new InterstitialAd(activity);

				LoggingUtilities.DiscreteLog("Ads", "Attempting to load an interstitial advertisement");

				if (googleInterstitial.getAdUnitId() == null) googleInterstitial.setAdUnitId(activity.getString(
						R.string.interstitial_ad_unit_id));
				googleInterstitial.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						//Resume music play back etc...
						unmuteSound();
						// Unmuting comes first so the sound muted in beforeAdShow is restored
						// before the activity closes.
						activity.finish();
					}

					@Override
					public void onAdLeftApplication() {
						activity.trackEvent("Advertisement","Ad click : interstitial");
						activity.getSollaNiaApplication().trackInterstitialClickForECommerce();
						super.onAdLeftApplication();
					}

					@Override
					public void onAdOpened() {
						activity.trackEvent("Advertisement", "Google Ad displayed : interstitial");
					}

					@Override
					public void onAdLoaded() {
						activity.trackEvent("Advertisement", "Google Ad loaded : interstitial");
						LoggingUtilities.LogInfo("Ads", "Google ad loaded");
						LoggingUtilities.LogError("Google ad loaded");
					}

					@Override
					public void onAdFailedToLoad(int i) {
						LoggingUtilities.LogError("Google ad failed to load");
						// Invokes the next queued provider; in the two-entry queue that is
						// prepareInHouseAd, and with nothing left no call is made.
						loadNextAdProvider();
					}
				});

				activity.getMainThreadHandler().post(new Runnable() {
					@Override
					public void run() {
						AdRequest.Builder building = new AdRequest.Builder();
						if (user != null && user.getGender() != null) {
							// Any non-null gender other than Female is sent as male; a null user
							// or gender leaves the gender unset.
							building.setGender(user.getGender().equals(Gender.Female) ? AdRequest.GENDER_FEMALE : AdRequest.GENDER_MALE);
						}
						AdRequest request = AdvertisementUtilities.addKeywords(activity.getSollaNiaApplication(), building).build();
						googleInterstitial.loadAd(request);
					}
				});
			}
		});
	}

	@Override
	protected boolean aSoundfreeAdIsLoaded() {
		// Only the in-house ad counts as sound-free, so it makes the manager ready even while the
		// baby is sleeping.
		return inHouseAdIsReady();
	}

	@Override
	public void destroyAllAds() {
	}
}
