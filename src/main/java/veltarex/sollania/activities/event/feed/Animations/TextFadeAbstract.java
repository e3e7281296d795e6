/*
 * Fades a TextView while showing given text in italics. Each frame reapplies the text and typeface
 * and sets alpha from the subclass's resolveAlpha, over 300 ms on a fast-out-slow-in curve. When
 * it ends, an optional following animation is started on the same view 400 ms later.
 * cancelAnimation stops both the frame updates and that chained start.
 */
package veltarex.sollania.activities.event.feed.Animations;

import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import veltarex.sollania.animation.Abstract.AnimationListener.AnimationListenerSimple;

public abstract class TextFadeAbstract extends Animation
{
    private TextView textView;
    private String text;
    /**
     * Set only by cancelAnimation and never cleared, so a cancelled instance stays inert even if
     * started again.
     */
    private boolean animationIsCancelled;

    public TextFadeAbstract(final TextView textView, String text, final Animation followingAnimation)
    {
        this.textView = textView;
        this.text = text;

        this.setDuration(300);
        this.setInterpolator(new FastOutSlowInInterpolator());

        this.setAnimationListener(new AnimationListenerSimple()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                super.onAnimationEnd(animation);

                // The cancel flag is read when this animation ends and again before the following
                // animation starts 400 ms later.
                if (followingAnimation != null && !animationIsCancelled)
                {
                    // The Handler is created on the thread running onAnimationEnd, so the delayed
                    // start is posted back to that same thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (!animationIsCancelled)
                            {
                                textView.startAnimation(followingAnimation);
                            }
                        }
                    }, 400);
                }
            }
        });
    }

    public TextFadeAbstract(final TextView textView, String text)
    {
        this(textView, text, null);
    }

    public void cancelAnimation()
    {
        animationIsCancelled = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // After cancellation, frames leave the view's text, typeface and alpha as they were.
        if (animationIsCancelled)
        {
            return;
        }

        textView.setText(text);
        textView.setTypeface(null, Typeface.ITALIC);
        textView.setAlpha(resolveAlpha(interpolatedTime));
        textView.requestLayout();
    }

    /**
     * Receives progress after interpolation and returns the alpha to apply on that frame.
     */
    protected abstract float resolveAlpha(float interpolatedTime);
}
