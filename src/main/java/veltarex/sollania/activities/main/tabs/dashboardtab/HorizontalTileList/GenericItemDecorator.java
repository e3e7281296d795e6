/*
 * Spaces out the items of a RecyclerView. Every item gets topMargin above and bottomMargin below.
 * Along the left/right axis, the first item gets distanceBetweenFirstItemAndBorder on its left,
 * the last gets it on its right, and each gap between neighbours is split half to each side.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.HorizontalTileList;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GenericItemDecorator extends RecyclerView.ItemDecoration {

    //change the space between two items
    private final int distanceBetweenTwoItems;
    //space between top card, header and bottom card, footer
    private final int topMargin;
    private final int bottomMargin;
    private final int distanceBetweenFirstItemAndBorder;

    public GenericItemDecorator(int distanceBetweenTwoItems, int topMargin, int bottomMargin, int distanceBetweenFirstItemAndBorder) {
        this.distanceBetweenTwoItems = distanceBetweenTwoItems;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.distanceBetweenFirstItemAndBorder = distanceBetweenFirstItemAndBorder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // An item that has been removed, or is not yet bound to the adapter, reports NO_POSITION;
        // its outRect keeps whatever super set.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int itemCount = state.getItemCount();

        // A single-item list matches only this branch, so its right side gets half a gap rather
        // than the border distance.
        if (itemPosition == 0){ // First item in line
            outRect.set(distanceBetweenFirstItemAndBorder, topMargin, distanceBetweenTwoItems/2,bottomMargin);
        }
        else if (itemCount > 0 && itemPosition == itemCount-1){ // Last item in line
            // -1 because the indices count starts at 0
            outRect.set(distanceBetweenTwoItems/2, topMargin, distanceBetweenFirstItemAndBorder,bottomMargin);
        }
        else{
            // Integer halves drop any remainder: with distanceBetweenTwoItems 15, each side gets
            // 7, so the visible gap is 14.
            outRect.set(distanceBetweenTwoItems/2, topMargin, distanceBetweenTwoItems/2, bottomMargin); // Item in between
        }

    }
}
