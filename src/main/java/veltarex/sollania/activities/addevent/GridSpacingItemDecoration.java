package veltarex.sollania.activities.addevent;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same margin, read from a dimension resource, on every side of each grid tile. A column
 * is therefore the tile width plus twice that margin, which is the width AddEventActivity gives
 * DynamicColumnCountGridLayout.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacingInPixels;

    public GridSpacingItemDecoration(Context context, @DimenRes int spacingDimensionResource) {
        this.spacingInPixels = context.getResources().getDimensionPixelSize(spacingDimensionResource);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
    }
}
