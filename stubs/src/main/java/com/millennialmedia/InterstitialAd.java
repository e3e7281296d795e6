// Stand-in for the Millennial Media ad SDK (not served by any registry here): an interstitial that
// never fills. Every load reports a failure to the listener, it is never ready, and showing it
// throws.
package com.millennialmedia;

import android.content.Context;

public class InterstitialAd {

    public interface InterstitialListener {
        void onLoaded(InterstitialAd interstitialAd);

        void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd interstitialAd);

        void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd interstitialAd);

        void onClicked(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);

        void onExpired(InterstitialAd interstitialAd);
    }

    /** Why an interstitial did not load or show. */
    public static class InterstitialErrorStatus {
        private final String description;

        InterstitialErrorStatus(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return "InterstitialErrorStatus: " + description;
        }
    }

    private final String placementId;
    private InterstitialListener listener;

    private InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        if (placementId == null) {
            throw new MMException("Unable to create instance, placement ID is null");
        }
        return new InterstitialAd(placementId);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /** There is no ad to fetch: the listener hears at once that the load failed. */
    public void load(Context context, Object metadata) {
        if (listener != null) {
            listener.onLoadFailed(this, new InterstitialErrorStatus("no ad available for placement " + placementId));
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show(Context context) throws MMException {
        throw new MMException("Unable to show interstitial, no ad loaded for placement " + placementId);
    }

    public void destroy() {
        listener = null;
    }
}
