/*
 * Wraps a Millennial Media interstitial as one ad source that reports back to AdManager. The
 * constructor creates the interstitial for a fixed placement and starts loading it at once, and
 * the listener logs and tracks each event. A load failure that is not retried, or an error while
 * creating the instance, calls AdManager.loadNextAdProvider so the next queued provider is
 * prepared. Closing the ad finishes the activity.
 */
package veltarex.sollania.activities.event.advertisement;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;

import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.utilities.LoggingUtilities;

public class MillenialMediaManager implements AdvertisementLifecycle {

	private static final int MAX_RETRIES_LOAD_AD = 0;

	InterstitialAd interstitialAd = null;
	/**
	 * Counts reload attempts made from onLoadFailed; it goes up even when the reload throws.
	 */
	private int retriesSoFar = 0;
	private BaseEventActivity activity;
	private AdManager adManager;

	public MillenialMediaManager(BaseEventActivity activity, AdManager adManager) {
		this.activity = activity;
		this.adManager = adManager;
		prepareInterstitial(activity, this.adManager);
	}

	@Override
	public void showAd() {
		// Nothing is shown when the SDK is not ready, and the caller is not told; an MMException
		// from show is only logged.
		if (interstitialAd.isReady()) {
			try  {
				LoggingUtilities.LogError("Showing Millenial Media ad");
				interstitialAd.show(activity);
			} catch (MMException e) {
				LoggingUtilities.LogError(e);
			}
		}
	}

	@Override
	public void destroy(){
		try{
			// Any exception here, including one from an interstitial that was never created, is
			// logged rather than propagated.
			interstitialAd.destroy();
		}catch (Exception e){
			LoggingUtilities.LogError(e);
		}
	}

	@Override
	public boolean isReady() {
		// A null field means the instance was never created, so this reports not ready.
		if (interstitialAd != null) {
			return interstitialAd.isReady();
		}
		return false;
	}

	private void prepareInterstitial(final BaseEventActivity activity, final AdManager adManager) {
		//Millennial interstitial
		try {
			interstitialAd = InterstitialAd.createInstance("interstitial_1");
			interstitialAd.setListener(new InterstitialAd.InterstitialListener() {

				@Override
				public void onLoaded(InterstitialAd interstitialAd) {
					// Notification that application has successfully loaded an ad for display.
					activity.trackEvent("Advertisement", "Millenial Media Ad loaded : interstitial");
					LoggingUtilities.LogError("Interstitial Ad loaded: Millenial Media");
				}

				@Override
				public void onLoadFailed(final InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
					// The retry branch reloads the same instance and logs the count; the else
					// branch hands control to the AdManager queue.
					if (retriesSoFar < -1) {
						try {
							interstitialAd.load(activity, null);
						} catch (Exception e) {

						} finally {
							retriesSoFar++;
							LoggingUtilities.LogError(String.format("Try %s out of %s failed", retriesSoFar, -1));
							LoggingUtilities.LogError("Retrying ad loading for Millenial Media");
						}
					} else {
						LoggingUtilities.LogError("Interstitial Ad load failed: Millenial Media");
						// Package access to the protected loadNextAdProvider, which invokes the
						// queue head and removes it.
						adManager.loadNextAdProvider();
					}

				}

				@Override
				public void onShown(InterstitialAd interstitialAd) {
					// Notification that an ad was displayed in the application.
					activity.trackEvent("Advertisement", "Millenial Media Ad displayed : interstitial");
					LoggingUtilities.LogError("Interstitial Ad shown: Millenial Media");
				}

				@Override
				public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
					// Notification that an ad was not displayed.
					LoggingUtilities.LogError("Interstitial Ad show failed: Millenial Media");
				}

				@Override
				public void onClosed(InterstitialAd interstitialAd) {
					// Notification that the application was closed from the ad.
					activity.trackEvent("Advertisement", "Millenial Media Ad dismissed : interstitial");
					// Finishes the activity on close, as the Google listener in AdManager does.
					activity.finish();
					LoggingUtilities.LogError("Interstitial Ad closed: Millenial Media");
				}

				@Override
				public void onClicked(InterstitialAd interstitialAd) {
					// Notification that an ad was clicked.
					activity.trackEvent("Advertisement", "Millenial Media Ad click : interstitial");
					LoggingUtilities.LogError("Interstitial Ad clicked: Millenial Media");
				}

				@Override
				public void onAdLeftApplication(InterstitialAd interstitialAd) {
					// Notification that an ad caused the user to leave the application.
					LoggingUtilities.LogError("Interstitial Ad left application: Millenial Media");
				}

				@Override
				public void onExpired(InterstitialAd interstitialAd) {
					// Notification that an ad expired before being shown.
					LoggingUtilities.LogError("Interstitial Ad expired: Millenial Media");
				}

			});


		} catch (MMException e) {
			// Exception creating ad instance
			LoggingUtilities.LogError(e);
			// On a creation error the next provider is started here; when createInstance threw,
			// the field stays null and the load below is skipped.
			adManager.loadNextAdProvider();
		}
		if (interstitialAd != null) {
			interstitialAd.load(activity, null);
		}
	}
}
