/*
 * Base for the ad managers. It keeps an ordered queue of provider preparation methods, looks them
 * up by name through reflection and invokes them one at a time from the front. warmUpAdvertisement
 * starts the first provider only when AdvertisementUtilities says the user should see ads, and
 * subclasses call loadNextAdProvider again after a failure. It also mutes and restores audio
 * around an ad, and it decides readiness from the subclass checks and the baby's sleep state.
 */
package veltarex.sollania.activities.event.advertisement;

import android.content.Context;
import android.media.AudioManager;

import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.utilities.AdvertisementUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdManager implements AdActivityLifecycle {

	protected BaseEventActivity activity;

	/**
	 * Ad provider preparation methods, tried in order
	 */
	protected List<Method> adProviders = new ArrayList<Method>();
	/**
	 * Ringer mode saved by muteSound and put back by unmuteSound.
	 */
	int ringerMode;

	/**
	 * @param activity
	 */
	public BaseAdManager(BaseEventActivity activity) {
		this.activity = activity;
		LoggingUtilities.DiscreteLog("Preparing ad manager");
	}

	protected void addAdProvider(String providerMethodName) {
		try {
			// getMethod finds only public methods with no parameters, inherited ones included; an
			// unknown name prints a stack trace and queues nothing.
			adProviders.add(getClass().getMethod(providerMethodName));
			LoggingUtilities.DiscreteLog(String.format("Added ad provider %s", providerMethodName));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	protected abstract boolean anAdIsLoaded();

	protected abstract boolean aSoundfreeAdIsLoaded();

	@Override
	public void warmUpAdvertisement() {

		if (AdvertisementUtilities.shouldUserSeeAds(activity.getSollaNiaApplication().getSharedPreferencesUtilities(), activity.getActiveBabyBirthdate())) {
			LoggingUtilities.LogInfo("Loading ads");
			loadNextAdProvider();
		}

	}

	protected void loadNextAdProvider() {
		if (adProviders.size() > 0) {
			//Load next
			try {
				// The head is removed in finally, so a provider that throws is still dropped.
				// Example: the queue [Google, in-house] invokes Google and becomes [in-house], and
				// a later call invokes in-house and leaves the queue empty.
				adProviders.get(0).invoke(this);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} finally {
				try {
					adProviders.remove(0);
				} catch (Exception e2) {
					LoggingUtilities.LogError(e2);
				}
			}
		}
	}


	protected void muteSound() {
		try {
			// The ringer mode is read before muting so unmuteSound can restore it; any exception
			// is swallowed, which can leave only some streams muted.
			extractRingerMode();
			AudioManager lAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			lAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			lAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
			lAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
		} catch (Exception e2) {
		}
	}

	protected void unmuteSound() {
		try {
			AudioManager lAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			lAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			lAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
			lAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
			lAudioManager.setRingerMode(ringerMode);
		} catch (Exception e2) {
		}
	}

	private void extractRingerMode() {
		ringerMode = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	@Override
	public boolean advertisementIsReadyToBeFired() {
		// Example: with only Google loaded and the baby sleeping, this returns false; with a
		// sound-free ad ready it returns true either way.
		return (anAdIsLoaded() && !activity.isBabySleeping()) || aSoundfreeAdIsLoaded();
	}
}
