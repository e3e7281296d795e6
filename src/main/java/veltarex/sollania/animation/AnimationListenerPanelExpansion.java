/*
 * Listener that switches view visibility at the start of an expansion animation. It hides the
 * views in one list and then makes the views in the other list VISIBLE. Both lists are taken as
 * non-null. The single-list constructor supplies an empty hide list.
 */
package veltarex.sollania.animation;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;

import veltarex.sollania.animation.Abstract.AnimationListener.AnimationListenerSimple;

import java.util.ArrayList;

public final class AnimationListenerPanelExpansion extends AnimationListenerSimple {

    private ArrayList<View> viewsToShow;
    private ArrayList<View> viewsToHide;

    /**
     * Shows viewsToShow onAnimationStart.
     */
    public AnimationListenerPanelExpansion(@NonNull ArrayList<View> viewsToShow) {
        this.viewsToShow = viewsToShow;
        // Uses an empty list so the hide loop in onAnimationStart has nothing to do.
        this.viewsToHide = new ArrayList<>();
    }

    /**
     * Hides viewsToHide and shows viewsToShow onAnimationStart.
     */
    public AnimationListenerPanelExpansion(@NonNull ArrayList<View> viewsToShow, @NonNull ArrayList<View> viewsToHide) {
        this.viewsToShow = viewsToShow;
        this.viewsToHide = viewsToHide;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Hiding runs before showing, so a view present in both lists ends up VISIBLE.
        for (View view : viewsToHide) {
            view.setVisibility(View.GONE);
        }
        for (View view : viewsToShow) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
