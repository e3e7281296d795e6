/*
 * The contract for a single ad source: show it, release it, report readiness.
 */
package veltarex.sollania.activities.event.advertisement;

public interface AdvertisementLifecycle {

	void showAd();

	void destroy();

	boolean isReady();
}
