/*
 * Dims each given view to half opacity and makes a tap toggle it between dimmed and fully opaque.
 * Each toggle runs a 350 ms alpha animation.
 */
package veltarex.sollania.activities.event.feed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import veltarex.sollania.animation.AlphaAnimationSollaNia;

public class IconToggleManager
{
    private Context context;
    /**
     * Both the starting alpha and the lower end of every toggle animation.
     */
    private final float DIM_ALPHA_VALUE = 0.5f;

    public IconToggleManager(Context context, View... views)
    {
        this.context = context;

        for (View view : views)
        {
            view.setAlpha(DIM_ALPHA_VALUE);
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * loop assigns it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Any alpha below 1 counts as dimmed, so a view tapped mid-fade animates up starting
            // from 0.5, not from its current value.
            if (v.getAlpha() < 1.0f)
            {
                Animation alphaAnimation = new AlphaAnimationSollaNia(v, DIM_ALPHA_VALUE, 1.0f, 350);
                v.startAnimation(alphaAnimation);
            }
            else if (v.getAlpha() == 1.0f)
            {
                Animation alphaAnimation = new AlphaAnimationSollaNia(v, 1.0f, DIM_ALPHA_VALUE, 350);
                v.startAnimation(alphaAnimation);
            }
        }
    };

}
