/*
 * Animates a view's height from a starting value to a final value by writing the view's
 * LinearLayout.LayoutParams height on each frame and requesting a new layout. Every constructor
 * chains down to the four-argument one, which sets a 600 ms duration, a fast-out-slow-in
 * interpolator and the listener. The duration variants then overwrite that default. The layout
 * params are fetched in initialize, so the view must already carry LinearLayout params when the
 * animation starts.
 */
package veltarex.sollania.animation.Abstract.Animation;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public abstract class VerticalResizeAnimator extends Animation {

    private View view;
    private LinearLayout.LayoutParams layoutParams;

    private int startingHeight;
    private int finalHeight;

    public VerticalResizeAnimator(View view, int initialHeight, int finalHeightInPixels, AnimationListener animationListener) {
        this.view = view;
        this.finalHeight = finalHeightInPixels;
        this.startingHeight = initialHeight;
        this.setDuration(600);
        this.setInterpolator(new FastOutSlowInInterpolator());
        this.setAnimationListener(animationListener);
    }

    /**
     * Takes the starting height from view.getHeight() at construction time, so a view that has not
     * been laid out yet starts from 0.
     */
    public VerticalResizeAnimator(View view, int finalHeight, AnimationListener animationListener) {
        this(view, view.getHeight(), finalHeight, animationListener);
    }

    public VerticalResizeAnimator(View view, int finalHeight, AnimationListener animationListener, long duration) {
        this(view, finalHeight, animationListener);
        // Runs after the chained constructor has set 600 ms, so the given duration replaces that
        // default.
        this.setDuration(duration);
    }

    public VerticalResizeAnimator(View view, int startingHeight, int finalHeight, AnimationListener animationListener, long duration) {
        this(view, startingHeight, finalHeight, animationListener);
        this.setDuration(duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        assignLayoutParams();
    }

    private void assignLayoutParams() {
        // The cast throws ClassCastException if the view's parent supplied any other LayoutParams
        // type.
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend plus one pixel; with start 100, final 300 and interpolatedTime 0.5 the
        // height becomes 1 + 100 + 200 * 0.5 = 201, and at time 1.0 it is 301.
        layoutParams.height = (int) (1 + startingHeight + (finalHeight - startingHeight) * (interpolatedTime));
        view.requestLayout();
    }
}
