/*
 * Sets vertical spacing around RecyclerView rows as item offsets. The first row gets its own top
 * margin, the last row its own bottom margin, and all rows otherwise use the shared top and bottom
 * margins. Left and right offsets are always zero.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalTimelineRowDecorator extends RecyclerView.ItemDecoration
{
    /**
     * All four values are pixel offsets written straight into outRect.
     */
    private final int topMarginFirstRow;
    private final int topMarginEachRow;
    private final int bottomMarginEachRow;
    private final int bottomMarginLastRow;

    public VerticalTimelineRowDecorator(int topMarginFirstRow, int topMarginEachRow, int bottomMarginEachRow, int bottomMarginLastRow)
    {
        this.topMarginFirstRow = topMarginFirstRow;
        this.topMarginEachRow = topMarginEachRow;
        this.bottomMarginEachRow = bottomMarginEachRow;
        this.bottomMarginLastRow = bottomMarginLastRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps whatever offsets super set.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // The count comes from the layout state for this pass, not from the attached children, so
        // the last row is the adapter's last item.
        int itemCount = state.getItemCount();

        // The first-row test runs before the last-row test. With a single item, position 0 gets
        // topMarginFirstRow and bottomMarginEachRow, never bottomMarginLastRow. With 5 items,
        // position 4 gets topMarginEachRow and bottomMarginLastRow.
        if (itemPosition == 0) {
            outRect.set(0, this.topMarginFirstRow, 0, this.bottomMarginEachRow);

        } else if (itemCount > 0 && itemPosition == itemCount - 1) {
            outRect.set(0, this.topMarginEachRow, 0, this.bottomMarginLastRow);

        } else {
            outRect.set(0, this.topMarginEachRow, 0, this.bottomMarginEachRow);

        }
    }
}
