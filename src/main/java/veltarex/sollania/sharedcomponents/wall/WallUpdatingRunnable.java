/*
 * Asks the wall RecyclerView's adapter, cast to WallAdapter, to notify recursively that its data
 * changed, and does nothing when no adapter is set.
 */
package veltarex.sollania.sharedcomponents.wall;

import android.support.v7.widget.RecyclerView;

public class WallUpdatingRunnable implements Runnable {
    private RecyclerView wallRecyclerView;
    public WallUpdatingRunnable(RecyclerView wallRecyclerView){
        this.wallRecyclerView = wallRecyclerView;
    }

    @Override
    public void run() {
        if (wallRecyclerView.getAdapter() != null) {
            ((WallAdapter) wallRecyclerView.getAdapter()).recursivelyNotifyDatasetChanged();
        }
    }
}
