/*
 * Fades text out with nothing chained after it; alpha is 1 minus progress, so 0.25 gives 0.75.
 */
package veltarex.sollania.activities.event.feed.Animations;

import android.widget.TextView;

public class TextFadeOut extends TextFadeAbstract
{
    public TextFadeOut(TextView textView, String text)
    {
        super(textView, text);
    }

    @Override
    protected float resolveAlpha(float interpolatedTime)
    {
        return 1.0f - 1.0f * interpolatedTime;
    }
}
