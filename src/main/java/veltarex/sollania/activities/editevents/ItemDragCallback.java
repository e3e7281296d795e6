/*
 * Sets the drag rules used by the ItemTouchHelper. Rows move only up and down, swiping is off, and
 * a row may move to or drop onto only a row of the same view type. Each accepted move is forwarded
 * to the ItemDragHelper as source and target adapter positions.
 */
package veltarex.sollania.activities.editevents;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    ItemDragHelper itemDragHelper;

    public ItemDragCallback(ItemDragHelper dragHelper) {
        itemDragHelper = dragHelper;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        if (viewHolder.getItemViewType() == 1) { // Empty tile item
            // Zero flags mean the empty tile can never be picked up, so it stays in place.
            return 0; // No movement flags
        }

        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

        // Refusing moves between view types stops real items from swapping places with the empty
        // tile.
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }

        int from = srcHolder.getAdapterPosition();
        int to = targetHolder.getAdapterPosition();
        // The returned boolean tells ItemTouchHelper whether the move happened; true lets the drag
        // continue from the new position.
        return itemDragHelper.onItemMove(from, to);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return current.getItemViewType() == target.getItemViewType();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //Not needed
    }
}
