package veltarex.sollania.sharedcomponents;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The dashboard wall. Besides scrolling as usual, it tells a listener (the elastic bar) about its
 * vertical flings, so the bar above it can collapse or expand with the wall.
 */
public class ElasticRecyclerView extends RecyclerView {

    /**
     * Gets the fling velocity in the list's own sense: positive when the content moves up (the
     * finger flung upwards), negative when it moves down.
     */
    public interface OnElasticRecyclerViewFlingListener {
        void onFling(float velocityY);
    }

    private OnElasticRecyclerViewFlingListener flingListener;

    public ElasticRecyclerView(Context context) {
        super(context);
    }

    public ElasticRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingListener(OnElasticRecyclerViewFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * A fling upwards always reaches the listener; a fling downwards only once the list shows its
     * first item, since only then is there room for the bar to grow back.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (flingListener != null && velocityY != 0) {
            if (velocityY > 0 || !canScrollVertically(-1)) {
                flingListener.onFling(velocityY);
            }
        }
        return super.fling(velocityX, velocityY);
    }
}
