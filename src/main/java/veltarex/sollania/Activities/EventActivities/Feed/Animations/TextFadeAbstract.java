/*
 * A 300 ms view animation that, on every frame, puts the given text on the text view in italics
 * and sets the view's alpha from a curve that subclasses supply through resolveAlpha. When it
 * ends, it can start a follow-up animation on the same view after a 400 ms pause. cancelAnimation
 * sets a flag that stops all later frame updates and blocks the follow-up.
 */
package veltarex.sollania.Activities.EventActivities.Feed.Animations;

import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import veltarex.sollania.Animation.Abstract.AnimationListener.AnimationListenerSimple;

public abstract class TextFadeAbstract extends Animation
{
    private TextView textView;
    private String text;
    /**
     * Set only by cancelAnimation and never reset. Both the frame updates and the end-of-animation
     * chaining read it.
     */
    private boolean animationIsCancelled;

    public TextFadeAbstract(final TextView textView, final String text, final Animation nextAnimation)
    {
        super();
        this.textView = textView;
        this.text = text;
        setDuration(300);
        setInterpolator(new FastOutSlowInInterpolator());
        setAnimationListener(new AnimationListenerSimple()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                super.onAnimationEnd(animation);
                final int delayInMs = 400;
                // The cancel flag is read when the fade ends and again before the follow-up starts,
                // so a cancelled fade never chains.
                if(nextAnimation != null && !animationIsCancelled)
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(!animationIsCancelled)
                                textView.startAnimation(nextAnimation);
                        }
                    }, delayInMs);
            }
        });
    }

    /**
     * Builds an animation with no follow-up, so the end listener never schedules anything.
     */
    public TextFadeAbstract(final TextView textView, final String text)
    {
        this(textView, text, null);
    }

    public void cancelAnimation()
    {
        this.animationIsCancelled = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Once cancelled, frames leave the view alone, so it keeps the text and alpha from the
        // last frame that ran before the cancel.
        if(!animationIsCancelled)
        {
            textView.setText(text);
            textView.setTypeface(null, Typeface.ITALIC);
            textView.setAlpha(resolveAlpha(interpolatedTime));
            textView.requestLayout();
        }
    }

    /**
     * Takes the time after the FastOutSlowIn interpolator, from 0 to 1, and returns the value
     * passed to setAlpha, where 0 is transparent and 1 is opaque.
     */
    protected abstract float resolveAlpha(float interpolatedTime);
}
