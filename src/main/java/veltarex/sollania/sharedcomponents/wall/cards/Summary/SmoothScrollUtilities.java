/*
 * Picks either the first visible card or the next one, based on where the first card's left edge
 * sits.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SmoothScrollUtilities {
  public static int getMostVisibleCardPosition(LinearLayoutManager linearLayoutManager,
      RecyclerView recyclerView) {
    int initialPosition = linearLayoutManager.findFirstVisibleItemPosition();
    // The holder must exist here, because its itemView is read without a check.
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(initialPosition);
    int width = holder.itemView.getMeasuredWidth();
    int left = holder.itemView.getLeft();

    // For example, with width 300 a left edge of 100 keeps the current position, while a left edge
    // of 150 or more returns the next one.
    if (left < width / 2) {
      // Current is most visible
      return initialPosition;
    } else {
      // Next is most visible
      return initialPosition + 1;
    }
  }
}
