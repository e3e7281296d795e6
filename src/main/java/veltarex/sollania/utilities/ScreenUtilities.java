package veltarex.sollania.utilities;

import android.content.Context;

public class ScreenUtilities {

    /**
     * Pixels for the given density-independent pixels on this screen, rounded.
     */
    public static int getPixelsForGivenDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
