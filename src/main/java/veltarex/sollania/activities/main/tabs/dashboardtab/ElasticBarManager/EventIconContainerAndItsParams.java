/*
 * Bundles a FrameLayout with its FrameLayout.LayoutParams and five margin values: initial and
 * final top, initial and final left, and a constant right. The constructor fetches the params once
 * from the view, and every field is only read through getters. Nothing here changes a margin;
 * callers that want to move the view use the stored params and margins.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager;

import android.widget.FrameLayout;

public final class EventIconContainerAndItsParams {
    private FrameLayout eventIconContainer;
    private FrameLayout.LayoutParams eventIconContainerLayoutParams;

    private final int finalTopMargin;
    private final int initialTopMargin;
    private final int initialLeftMargin;
    private final int finalLeftMargin;
    private final int constantRightMargin;

    public EventIconContainerAndItsParams(FrameLayout eventIconContainer, int initialTopMargin, int finalTopMargin, int initialLeftMargin, int finalLeftMargin, int constantRightMargin) {
        this.eventIconContainer = eventIconContainer;
        // getLayoutParams returns ViewGroup.LayoutParams, so this cast throws ClassCastException
        // unless the view's params are FrameLayout.LayoutParams; a view with no params stores null
        // here.
        this.eventIconContainerLayoutParams = (FrameLayout.LayoutParams) eventIconContainer.getLayoutParams();
        this.finalTopMargin = finalTopMargin;
        this.initialTopMargin = initialTopMargin;
        this.initialLeftMargin = initialLeftMargin;
        this.finalLeftMargin = finalLeftMargin;
        this.constantRightMargin = constantRightMargin;
    }

    public FrameLayout getEventIconContainer() {
        return eventIconContainer;
    }

    public FrameLayout.LayoutParams getEventIconContainerLayoutParams() {
        return eventIconContainerLayoutParams;
    }

    public int getFinalTopMargin() {
        return finalTopMargin;
    }

    public int getInitialTopMargin() {
        return initialTopMargin;
    }

    public int getInitialLeftMargin() {
        return initialLeftMargin;
    }

    public int getFinalLeftMargin() {
        return finalLeftMargin;
    }

    public int getConstantRightMargin() {
        return constantRightMargin;
    }
}
