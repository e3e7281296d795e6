/*
 * Sets the drag rules for the reorder list: vertical dragging only, no swiping, and view type 1
 * (the separator) cannot be dragged. Moves and drops are allowed only between holders of the same
 * view type. Accepted moves are passed as adapter positions to ItemDragHelper.onItemMove, whose
 * return value reports whether the move happened.
 */
package veltarex.sollania.Activities.EditEventsActivity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback{

    ItemDragHelper itemDragHelper;

    public ItemDragCallback(ItemDragHelper itemDragHelper){
        this.itemDragHelper = itemDragHelper;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is off, which is why onSwiped below is empty.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // The empty tile separator cannot be moved
        if(viewHolder.getItemViewType() == 1){
            // Zero movement flags mean ItemTouchHelper never starts a drag on this holder.
            return 0;
        }

        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;

        int flags = makeMovementFlags(dragFlags, swipeFlags);

        return flags;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Refusing other view types keeps a dragged item from landing on the separator.
        if (current.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // A true result tells ItemTouchHelper the item moved, and it keeps tracking the drag from
        // the new position.
        return this.itemDragHelper.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
