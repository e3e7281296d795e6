/*
 * Listener that runs when a collapse animation ends. It sets every view in its list to GONE and
 * then, if both a panel and a follow-up expansion animator were given, starts that animator on the
 * panel. This chains collapse into expansion. A null list is replaced by an empty one, so the end
 * callback always has a list to iterate.
 */
package veltarex.sollania.animation;

import android.view.View;
import android.view.animation.Animation;

import veltarex.sollania.animation.Abstract.AnimationListener.AnimationListenerSimple;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;

import java.util.ArrayList;

public final class AnimationListenerPanelCollapse extends AnimationListenerSimple {

    /**
     * Keeps the caller's list itself rather than a copy, so views added to it after construction
     * are also hidden when the animation ends.
     */
    private ArrayList<View> viewsToHide;
    private View elasticPanel;
    private PanelExpansionAnimator panelExpansionAnimator;

    public AnimationListenerPanelCollapse(ArrayList<View> viewsToHide) {
        if (viewsToHide == null) {
            this.viewsToHide = new ArrayList<>();
        } else {
            this.viewsToHide = viewsToHide;
        }
    }

    public AnimationListenerPanelCollapse(ArrayList<View> viewsToHide, View elasticPanel, PanelExpansionAnimator panelExpansionAnimator) {
        if (viewsToHide == null) {
            this.viewsToHide = new ArrayList<>();
        } else {
            this.viewsToHide = viewsToHide;
        }

        this.elasticPanel = elasticPanel;
        this.panelExpansionAnimator = panelExpansionAnimator;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        for (View view : viewsToHide) {
            view.setVisibility(View.GONE);
        }
        // Both references must be non-null; the one-argument constructor leaves them null, so it
        // only hides views.
        if (elasticPanel != null && panelExpansionAnimator != null) {
            elasticPanel.startAnimation(panelExpansionAnimator);
        }
    }
}
