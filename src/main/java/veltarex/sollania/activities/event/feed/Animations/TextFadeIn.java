/*
 * Fades text in and can hand over to a following animation; alpha equals progress, so halfway
 * gives 0.5.
 */
package veltarex.sollania.activities.event.feed.Animations;

import android.view.animation.Animation;
import android.widget.TextView;

public class TextFadeIn extends TextFadeAbstract
{
    public TextFadeIn(TextView textView, String text, final Animation followingAnimation)
    {
        super(textView, text, followingAnimation);
    }

    @Override
    protected float resolveAlpha(float interpolatedTime)
    {
        return 1.0f * interpolatedTime;
    }
}
