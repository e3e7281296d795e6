/*
 * Decides where a horizontal fling moves a card carousel. A fling slower than 800 in horizontal
 * speed only re-snaps through SnappyRecyclerViewScrollListener.customSmoothScroll. A faster left
 * fling advances one card past the most visible one, and a faster right fling settles on the most
 * visible card itself. Both real moves then call the no-op hook recordThatUserHasSeenSomething.
 * The pixel margin comes from getDesiredPixelMargin, which returns 0 unless a subclass overrides
 * it.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.wall.SnappyRecyclerViewScrollListener;
import veltarex.sollania.utilities.LoggingUtilities;

public class SnappyRecyclerViewFlingCallback implements FlingCallback {
  /*
   * Flings slower than this velocity only snap back instead of moving to another card.
   */
  public static final int MINIMAL_VELOCITY_FOR_FLING_GESTURE = 800;

  private final BaseActivity baseActivity;
  private final int desiredPixelMargin;

  public SnappyRecyclerViewFlingCallback(BaseActivity baseActivity) {
    this.baseActivity = baseActivity;
    // Called from the constructor, so a subclass override runs before that subclass's own field
    // initializers and may rely only on the activity passed in.
    desiredPixelMargin = getDesiredPixelMargin(baseActivity);
  }

  @Override
  public void onFlingLeft(float velocityX, float velocityY, RecyclerView recyclerView,
      LinearLayoutManager linearLayoutManager) {
    // A slow fling moves no card; it only re-snaps, using the device width and the margin.
    if (velocityIsTooSmall(velocityX)) {
      LoggingUtilities.DiscreteLog("onFlingLeft", "Fling is too small");
      SnappyRecyclerViewScrollListener.customSmoothScroll(recyclerView, linearLayoutManager,
          baseActivity.getDeviceWidth(), desiredPixelMargin);
    } else {
      // A finger moving left reveals the next card, so a left fling scrolls forward through
      // scrollRight.
      scrollRight(recyclerView, linearLayoutManager, desiredPixelMargin, baseActivity, true);
    }
  }

  public void scrollRight(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager,
      int desiredPixelMargin, BaseActivity baseActivity, boolean firstTimeTrigger) {
    int mostVisibleCard = getMostVisibleCard(linearLayoutManager, recyclerView);

    // If the layout is reversed, invert the direction.
    Integer direction = linearLayoutManager.getReverseLayout() ? -1 : 1;

    // In a reversed layout the next card has the lower position, so the target becomes the most
    // visible card minus one.
    SnappyRecyclerViewScrollListener.smoothScrollToViewWithMargins(recyclerView,
        linearLayoutManager, mostVisibleCard + direction, desiredPixelMargin);

    // The view is recorded only when firstTimeTrigger is true; both fling paths pass true.
    if (firstTimeTrigger) {
      recordThatUserHasSeenSomething();
    }
  }

  /**
   * This method is here to de-activate the fling gesture is it is too slow.
   */
  private boolean velocityIsTooSmall(float velocity) {
    // For example, -500 gives 500, which is below 800, so the fling only re-snaps, while -1200
    // moves a card. Dropping the sign lets one threshold serve both directions.
    if (Math.abs(velocity) < MINIMAL_VELOCITY_FOR_FLING_GESTURE) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onFlingRight(float velocityX, float velocityY, RecyclerView recyclerView,
      LinearLayoutManager linearLayoutManager) {
    if (velocityIsTooSmall(velocityX)) {
      LoggingUtilities.DiscreteLog("onFlingRight", "Fling is too small");
      SnappyRecyclerViewScrollListener.customSmoothScroll(recyclerView, linearLayoutManager,
          baseActivity.getDeviceWidth(), desiredPixelMargin);
    } else {
      scrollLeft(recyclerView, linearLayoutManager, desiredPixelMargin, baseActivity, true);
    }
  }

  public void scrollLeft(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager,
      int desiredPixelMargin, BaseActivity baseActivity, boolean firstTimeTrigger) {
    int mostVisibleCard = getMostVisibleCard(linearLayoutManager, recyclerView);

    // Targets the most visible card's own position with no direction offset, unlike scrollRight.
    SnappyRecyclerViewScrollListener.smoothScrollToViewWithMargins(recyclerView,
        linearLayoutManager, mostVisibleCard, desiredPixelMargin);
    if (firstTimeTrigger) {
      recordThatUserHasSeenSomething();
    }
  }

  /**
   * Returns the position of the card that shows the most pixels among the first two laid out
   * cards.
   */
  protected static int getMostVisibleCard(LinearLayoutManager linearLayoutManager,
      RecyclerView recyclerView) {
    // Assumption: 1 view = 1 card
    int initialPosition = linearLayoutManager.findFirstVisibleItemPosition();

    // Find second visible card.
    int secondCard = initialPosition + 1;
    // Checking the second card first also ensures the later lookup for it returns a holder.
    if (recyclerView.findViewHolderForLayoutPosition(secondCard) == null) {
      // No second card is laid out, so the first one is the most visible.
      return initialPosition;
    }

    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(initialPosition);
    if (holder == null) {
      return initialPosition;
    }

    int firstItemWidth = holder.itemView.getMeasuredWidth();
    int firstItemLeft = holder.itemView.getLeft();

    holder = recyclerView.findViewHolderForLayoutPosition(secondCard);
    View secondItemView = holder.itemView;
    int secondItemWidth = secondItemView.getMeasuredWidth();
    int secondItemLeft = secondItemView.getLeft();

    // Trace: a first card with width 300 and left -100 gives 400; a second card with width 300 and
    // right 500 gives -200, so the first position wins. Ties go to the second card.
    int firstItemSeenPixels = firstItemWidth - firstItemLeft;
    int secondItemSeenPixels = secondItemWidth - holder.itemView.getRight();
    if (firstItemSeenPixels > secondItemSeenPixels) {
      return initialPosition;
    } else {
      return initialPosition + 1;
    }
  }

  /**
   * Child classes should override this method.
   */
  protected void recordThatUserHasSeenSomething() {}

  /**
   * Default margin of 0 pixels, passed to every scroll call this class makes.
   */
  protected int getDesiredPixelMargin(BaseActivity activity) {
    return 0;
  }
}
