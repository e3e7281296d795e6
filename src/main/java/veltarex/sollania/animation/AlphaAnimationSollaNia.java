/*
 * Fades a view by setting its alpha on each frame, interpolating linearly in eased time between
 * two given values. The optional listener is attached through the five-argument constructor.
 */
package veltarex.sollania.animation;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import veltarex.sollania.animation.Abstract.AnimationListener.AnimationListenerSimple;

public class AlphaAnimationSollaNia extends Animation {

    private final View view;
    private float finalAlpha;
    private float initialAlpha;

    public AlphaAnimationSollaNia(View view, float initialAlpha, float finalAlpha, int animationDuration) {
        this.view = view;
        this.initialAlpha = initialAlpha;
        this.finalAlpha = finalAlpha;
        // The duration is in milliseconds, and the interpolator turns linear progress into
        // fast-out-slow-in.
        this.setDuration(animationDuration);
        this.setInterpolator(new FastOutSlowInInterpolator());
    }

    public AlphaAnimationSollaNia(View view, float initialAlpha, float finalAlpha, int animationDuration, AnimationListenerSimple listener) {
        this(view, initialAlpha, finalAlpha, animationDuration);
        this.setAnimationListener(listener);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // From 0.2 to 1.0, an interpolatedTime of 0.5 gives 0.2 + 0.8 * 0.5 = 0.6.
        view.setAlpha(initialAlpha + ((finalAlpha - initialAlpha) * interpolatedTime));
        view.requestLayout();
    }
}
