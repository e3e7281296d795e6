/*
 * Callbacks that the banner's owner supplies to the adapter. The adapter passes a clicked row's
 * event to onEventBannerItemClick and reports a saved, stopped event through
 * onActiveEventBannerItemStopped; the other methods cover deletion state, restoring, and
 * refreshing the content.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import android.view.View;

import veltarex.sollania.babyevent.BabyEvent;

public interface ActiveEventBannerClickHandler {
    void asyncUpdateActiveEventBannerContent();

    void onEventBannerItemClick(BabyEvent selectedBabyEvent);

    void onActiveEventBannerItemStopped(BabyEvent stopedBabyEvent);

    void onActiveEventBannerItemDeleted(BabyEvent babyEvent);

    void setCurrentlyDeletingBabyEvent(BabyEvent currentlyDeletingBabyEvent);

    BabyEvent getCurrentlyDeletingBabyEvent();

    void restoreDeletedBabyEvent(BabyEvent currentlyDeletingBabyEvent);

    View.OnClickListener initiateEventDeletionConfirmationSnackbar();

}
