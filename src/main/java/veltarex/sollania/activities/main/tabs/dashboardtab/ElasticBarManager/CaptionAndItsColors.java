package veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager;

import android.widget.TextView;

/**
 * The purpose of this class is to link event caption textViews with their initial and final color.
 * These colors will then be used by the {@link ElasticBarManager} to compute the color of each event caption
 * according to the transition state.
 */
public final class CaptionAndItsColors {
    private TextView textView;
    /**
     * Only the RGB channels of both colors are read when blending; computeNewColor drops their
     * alpha and always returns an opaque color.
     */
    private int originalColor;
    private int finalColor;

    public CaptionAndItsColors(TextView textView, int originalColor, int finalColor) {
        this.textView = textView;
        this.originalColor = originalColor;
        this.finalColor = finalColor;
    }

    public TextView getTextView() {
        return textView;
    }

    public int getOriginalColor() {
        return originalColor;
    }

    public int getFinalColor() {
        return finalColor;
    }
}
