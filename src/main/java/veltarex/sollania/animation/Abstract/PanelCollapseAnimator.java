/*
 * Shrinks or grows a panel from its current measured height to a given pixel height over the
 * default 600 ms, and only accepts a panel-collapse listener.
 */
package veltarex.sollania.animation.Abstract;

import android.view.View;

import veltarex.sollania.animation.Abstract.Animation.VerticalResizeAnimator;
import veltarex.sollania.animation.AnimationListenerPanelCollapse;

public class PanelCollapseAnimator extends VerticalResizeAnimator {

    public PanelCollapseAnimator(View elasticPanel, int finalHeightInPixels, AnimationListenerPanelCollapse listenerPanelCollapse) {
        super(elasticPanel, finalHeightInPixels, listenerPanelCollapse);
    }
}
