/*
 * Resizes a panel between explicit start and end heights over a caller-chosen duration, and only
 * accepts a panel-expansion listener that toggles views when it starts.
 */
package veltarex.sollania.animation.Abstract;

import android.view.View;

import veltarex.sollania.animation.Abstract.Animation.VerticalResizeAnimator;
import veltarex.sollania.animation.AnimationListenerPanelExpansion;

public class PanelExpansionAnimator extends VerticalResizeAnimator {
    public PanelExpansionAnimator(View elasticPanel, int startingHeight, int finalHeight, AnimationListenerPanelExpansion animationListener, long duration) {
        super(elasticPanel, startingHeight, finalHeight, animationListener, duration);
    }
}
