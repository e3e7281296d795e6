/*
 * The in-house fallback ad: showing it opens PurchaseAwesomeActivity and finishes the current
 * activity. isReady always returns true, so it can be used right after construction.
 */
package veltarex.sollania.activities.event.advertisement;

import veltarex.sollania.activities.purchase.PurchaseAwesomeActivity;
import veltarex.sollania.base.BaseActivity;

public class InHouseAdManager implements AdvertisementLifecycle {

	BaseActivity baseActivity;
	public InHouseAdManager(BaseActivity baseActivity){
		this.baseActivity = baseActivity;
	}
	@Override
	public void showAd() {
		PurchaseAwesomeActivity.startActivity(baseActivity);
		baseActivity.finish();
	}

	@Override
	public void destroy() {

	}

	@Override
	public boolean isReady() {
		return true;
	}
}
