/*
 * Snaps a horizontal RecyclerView after the user drags and lets go. A drag arms the snap, and a
 * fling (settling) disarms it. On reaching idle, customSmoothScroll picks the visible card showing
 * the most pixels. smoothScrollToViewWithMargins then scrolls that card's left edge to a fixed
 * margin. The snap's own smooth scroll passes through settling, which clears the flag, so it does
 * not trigger a second snap.
 */
package veltarex.sollania.sharedcomponents.wall;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.utilities.LoggingUtilities;

public class SnappyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    float density;
    int desiredDpMargin;
    int screenWidth;
    /**
     * True only between a drag and the next settle or idle check.
     */
    boolean shouldScroll = false;

    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;

    public SnappyRecyclerViewScrollListener(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, BaseActivity activity, int desiredDpMargin) {
        this.linearLayoutManager = linearLayoutManager;
        this.recyclerView = recyclerView;
        this.screenWidth = activity.getDeviceWidth();
        this.desiredDpMargin = desiredDpMargin;
        this.density = activity.getDensity();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
            shouldScroll = true;
        } else if(newState == RecyclerView.SCROLL_STATE_SETTLING){
            shouldScroll = false;
        } else if(newState == RecyclerView.SCROLL_STATE_IDLE){
            if(shouldScroll){
                // Converts the dp margin to pixels and truncates. Example: 16 dp at density 2.625
                // gives 42 px.
                customSmoothScroll(recyclerView, linearLayoutManager, screenWidth, (int) (desiredDpMargin*density));
            }
        }
    }

    /**
     * Will smoothly scroll the recyclerview, trying to find the card where the most of the card is visible
     */
    public static void customSmoothScroll(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int screenWidth, int desiredPixelMargin) {

        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int maxScroll = 0;
        int positionWithMaxScroll = -1;
        // Measures the visible width of each on-screen card. With a screenWidth of 1080: left
        // -200, right 500 falls through to 500. Left 100, right 700 gives 600. Left 800, right
        // 1400 gives 280.
        for(int i = firstItem; i <= lastItem; i++){
            int leftDistance = linearLayoutManager.findViewByPosition(i).getLeft();
            int rightDistance = linearLayoutManager.findViewByPosition(i).getRight();
            // card starts left of the screen: only the part up to its right edge is visible
            int relativeDistance = rightDistance;
            if(leftDistance > 0 && rightDistance > 0 && rightDistance < screenWidth){
                //then card is totally within the screen, simply take its width in pixels
                relativeDistance = rightDistance - leftDistance;
            } else if(leftDistance >= 0){
                if(leftDistance >= 0 && rightDistance <= screenWidth){
                    relativeDistance = rightDistance - leftDistance;
                } else if (leftDistance >= 0 && rightDistance > screenWidth){
                    //then the card is mostly cut off on the right
                    relativeDistance = screenWidth - leftDistance;
                } else{
                    LoggingUtilities.LogError("asdas", "SO UNEXPECTED");
                    relativeDistance = 0;
                }
            }
            // The strict comparison keeps the earliest card on ties. With no visible items the
            // loop is skipped, and -1 is passed on.
            if(relativeDistance > maxScroll){
                maxScroll = relativeDistance;
                linearLayoutManager.findViewByPosition(i);
                positionWithMaxScroll = i;
            }

        }
        smoothScrollToViewWithMargins(recyclerView, linearLayoutManager, positionWithMaxScroll, desiredPixelMargin);
    }

    /**
     * UTILITIES
     */
    public static void smoothScrollToViewWithMargins(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int viewPosition, int desiredPixelMargin){
        // Returns null for -1 or an off-screen position, which is logged and ends the scroll.
        View view = linearLayoutManager.findViewByPosition(viewPosition);
        if(view == null){
            LoggingUtilities.LogError("View position ="+viewPosition);
            return;
        }
        int calculatedScrollDistance = desiredPixelMargin - view.getLeft();
        // Scrolls by left minus margin. Example: left 300 with margin 42 scrolls 258 forward, and
        // left -100 scrolls 142 back, so the card's left edge lands at 42 either way.
        recyclerView.smoothScrollBy(-calculatedScrollDistance, 0);
    }
}
