package veltarex.sollania.activities.event.advertisement;

/**
 * As the name suggests all the functionality has to do with the Activity lifecycle
 */
public interface AdActivityLifecycle {

	void displayAdvertisement();

	/**
	 * The purpose for this is to be able to do some warmup process like display
	 * a loader "Loading advertisement..."
	 */
	void warmUpAdvertisement();

	/**
	 * Destroy all advertisements
	 */
	void destroyAllAds();

	/**
	 * Ready means a loaded ad may be shown now; BaseAdManager also weighs whether the baby is
	 * sleeping.
	 */
	boolean advertisementIsReadyToBeFired();
}
