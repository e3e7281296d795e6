package veltarex.sollania.activities.addevent;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Starts at a fixed span count and recalculates it from the measured width, so the number of
 * columns follows the RecyclerView's size.
 */
public class DynamicColumnCountGridLayout extends GridLayoutManager {

    private static final int DUMMY_NUMBER = 3;

    private final float density;
    private final Context context;

    private double gridElementWidth;

    public DynamicColumnCountGridLayout(Context context, double gridElementWidth) {
        // The span count given here only applies until the first measure, which replaces it.
        super(context, DUMMY_NUMBER);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        this.gridElementWidth = gridElementWidth;
    }

    /**
     * This code will compute in real time the recyclerview width and then compute the optimal number of spans (or columns)
     * this will depend of an expected columns width
     */
    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        System.out.println("onMeasure called");

        int recyclerViewWidth = View.MeasureSpec.getSize(widthSpec);
        // Whole elements that fit, in pixels: a 1080 px width with 300 px elements gives
        // floor(3.6) = 3 columns.
        setSpanCount(Math.max(1, (int)Math.floor(recyclerViewWidth/gridElementWidth)));
    }
}
