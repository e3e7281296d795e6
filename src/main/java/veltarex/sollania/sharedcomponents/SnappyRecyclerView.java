package veltarex.sollania.sharedcomponents;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import veltarex.sollania.sharedcomponents.wall.cards.Summary.FlingCallback;

/**
 * A horizontal list that settles on one card. Its own flings are not run freely: they are handed
 * to the fling callback, which scrolls to the next or previous card.
 */
public class SnappyRecyclerView extends RecyclerView {

    private FlingCallback snappyRecyclerViewFlingCallback;

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSnappyRecyclerViewFlingCallback(FlingCallback snappyRecyclerViewFlingCallback) {
        this.snappyRecyclerViewFlingCallback = snappyRecyclerViewFlingCallback;
    }

    /**
     * The list's velocity is opposite to the finger's: content moving towards the end (positive)
     * means the finger flung left. The callback gets the finger's velocities, as a gesture
     * detector reports them.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (snappyRecyclerViewFlingCallback == null || !(getLayoutManager() instanceof LinearLayoutManager) || velocityX == 0) {
            return super.fling(velocityX, velocityY);
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (velocityX > 0) {
            snappyRecyclerViewFlingCallback.onFlingLeft(-velocityX, -velocityY, this, linearLayoutManager);
        } else {
            snappyRecyclerViewFlingCallback.onFlingRight(-velocityX, -velocityY, this, linearLayoutManager);
        }
        return true;
    }
}
