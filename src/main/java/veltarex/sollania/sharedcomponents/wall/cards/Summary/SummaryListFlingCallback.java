/*
 * Snaps a horizontally scrolling list of summary cards to one card after a fling. A fling that is
 * too slow is passed to customSmoothScroll with the device width and the card margin. A fast
 * enough fling scrolls to the most visible card, or to the card before it, and then records that
 * the intro summary card was seen. The margin is read from resources once, in the constructor. The
 * static helpers take all their context as parameters, so they can be called without an instance.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.wall.SnappyRecyclerViewScrollListener;
import veltarex.sollania.utilities.LoggingUtilities;

public class SummaryListFlingCallback implements FlingCallback {

    /**
     * Compared against the absolute horizontal velocity only; the vertical velocity is ignored.
     */
    public static final int MINIMAL_VELOCITY_FOR_FLING_GESTURE = 800;
    private final BaseActivity baseActivity;
    /**
     * getDimension returns pixels as a float, so the cast drops any fraction; for example, 16.5
     * becomes 16.
     */
    private final int desiredPixelMargin;

    public SummaryListFlingCallback(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.desiredPixelMargin = getDesiredPixelMargin(baseActivity);
    }

    public static int getDesiredPixelMargin(BaseActivity baseActivity) {
        return (int) baseActivity.getResources().getDimension(R.dimen.dashboard_summary_card_margin);
    }



    /**
     * A left fling goes to scrollRight and always asks it to persist the intro flag.
     */
    @Override
    public void onFlingLeft(float velocityX, float veocityY, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        if (velocityIsTooSmall(velocityX)) {
            LoggingUtilities.DiscreteLog("onFlingLeft", "Fling is too small");
            // A slow fling neither changes the target card nor records the intro card as seen.
            SnappyRecyclerViewScrollListener.customSmoothScroll(recyclerView, layoutManager, baseActivity.getDeviceWidth(), desiredPixelMargin);
        } else {
            scrollRight(recyclerView, layoutManager, desiredPixelMargin, baseActivity, true);
        }
    }

    /**
     * Targets the card before the most visible one; if the most visible card is 3, the list
     * scrolls to card 2 with the margin.
     */
    public static void scrollRight(RecyclerView recyclerView, LinearLayoutManager layoutManager, int desiredPixelMargin, BaseActivity baseActivity, boolean persistUserWatchedIntroSummaryCard) {
        int lastFullyVisibleCard = getMostVisibleCard(layoutManager, recyclerView);

        SnappyRecyclerViewScrollListener.smoothScrollToViewWithMargins(recyclerView, layoutManager, lastFullyVisibleCard - 1, desiredPixelMargin);

        if (persistUserWatchedIntroSummaryCard)
            recordThatUserHasSeenIntroSummary(baseActivity);
    }

    /**
     * The preference is written before the broadcast is sent.
     */
    protected static void recordThatUserHasSeenIntroSummary(BaseActivity baseActivity) {
        baseActivity.getSharedPreferencesUtilities().recordThatUserHasSeenSummaryCardIntro();
        Broadcasts.broadcastIntroCardUserSwipe(baseActivity);
    }

    /**
     * Because of abs, direction does not matter: -500 gives 500, which is below 800, so the fling
     * is too small; -900 is not.
     */
    protected boolean velocityIsTooSmall(float velocityX) {
        return java.lang.Math.abs(velocityX) < MINIMAL_VELOCITY_FOR_FLING_GESTURE;
    }

    /**
     * The mirror of onFlingLeft: a fast right fling goes to scrollLeft, which scrolls to the most
     * visible card itself rather than the one before it.
     */
    @Override
    public void onFlingRight(float velocityX, float veocityY, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        if (velocityIsTooSmall(velocityX)) {
            LoggingUtilities.DiscreteLog("onFlingRight", "Fling is too small");
            SnappyRecyclerViewScrollListener.customSmoothScroll(recyclerView, layoutManager, baseActivity.getDeviceWidth(), desiredPixelMargin);
        } else {
            scrollLeft(recyclerView, layoutManager, desiredPixelMargin, baseActivity, true);
        }
    }

    /**
     * Unlike scrollRight, this uses the most visible position unchanged.
     */
    public static void scrollLeft(RecyclerView recyclerView, LinearLayoutManager layoutManager, int desiredPixelMargin, BaseActivity baseActivity, boolean persistUserWatchedIntroSummaryCard) {
        int firstViewToDisplay = getMostVisibleCard(layoutManager, recyclerView);
        SnappyRecyclerViewScrollListener.smoothScrollToViewWithMargins(recyclerView, layoutManager, firstViewToDisplay, desiredPixelMargin);

        if (persistUserWatchedIntroSummaryCard)
            recordThatUserHasSeenIntroSummary(baseActivity);
    }

    /**
     * Picks between the first visible position and the next one by comparing measured widths
     * against the cards' edges.
     */
    public static int getMostVisibleCard(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        int firstFullyVisibleCardIndex = layoutManager.findFirstVisibleItemPosition(); // Will be either the most visible, or the second most visible depending if first of last is most visible
        // If no view holder is laid out at the next position, there is nothing to compare, so the
        // first position is returned.
        if (recyclerView.findViewHolderForLayoutPosition(firstFullyVisibleCardIndex +1) == null)
            return firstFullyVisibleCardIndex;

        RecyclerView.ViewHolder firstVisibleView = recyclerView.findViewHolderForLayoutPosition(firstFullyVisibleCardIndex);
        if (firstVisibleView == null)
            return firstFullyVisibleCardIndex;
        int firstCardWidth = firstVisibleView.itemView.getMeasuredWidth();
        int firstCardLeft = firstVisibleView.itemView.getLeft();

        RecyclerView.ViewHolder secondFullyVisibleView = recyclerView.findViewHolderForLayoutPosition(firstFullyVisibleCardIndex +1);
        int secondCardWidth = secondFullyVisibleView.itemView.getMeasuredWidth();
        int secondCardLeft = secondFullyVisibleView.itemView.getLeft();

        // For example, a first card 1000 wide at left -300 gives 1300, and a second card 1000 wide
        // with right 1700 gives -700; 1300 > -700, so the first position wins.
        return firstCardWidth - firstCardLeft > secondCardWidth - secondFullyVisibleView.itemView.getRight() ? firstFullyVisibleCardIndex : firstFullyVisibleCardIndex +1;
    }
}
