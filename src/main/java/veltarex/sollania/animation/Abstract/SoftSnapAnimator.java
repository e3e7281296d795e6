/*
 * Drives a smooth scroll instead of resizing a view. Over 1500 ms it turns the eased progress
 * between two heights into per-frame scroll amounts and passes them to
 * ElasticScrollListener.scrollAndCoordinateChildren. The field scrollSum holds the total already
 * emitted, so each frame sends only the remaining increment.
 */
package veltarex.sollania.animation.Abstract;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.ElasticScrollListener;

public class SoftSnapAnimator extends Animation {

    private int finalHeight;
    private int startingHeight;
    private ElasticScrollListener elasticScrollListener;

    /**
     * Holds the running sum of deltas sent so far; it starts at 0 and nothing in this class resets
     * it.
     */
    private int scrollSum = 0;

    public SoftSnapAnimator(int initialHeight, int finalHeight, ElasticScrollListener elasticScrollListener) {
        this.finalHeight = finalHeight;
        this.startingHeight = initialHeight;
        this.elasticScrollListener = elasticScrollListener;
        this.setDuration(1500);
        this.setInterpolator(new FastOutSlowInInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Scroll by the part of the distance not yet covered in previous frames
        int delta = ((int) ((finalHeight - startingHeight) * (interpolatedTime))) / 2 - scrollSum / 2;
        // With a distance of 200 and time 0.5: delta = 200*0.5/2 - 0/2 = 50, and scrollSum becomes
        // 50. At time 1.0: delta = 100 - 25 = 75, and scrollSum becomes 125.
        scrollSum += delta;
        // The listener receives three times the delta with its sign flipped, so a delta of 50
        // scrolls by -150.
        elasticScrollListener.scrollAndCoordinateChildren(-3 * delta);
    }
}
