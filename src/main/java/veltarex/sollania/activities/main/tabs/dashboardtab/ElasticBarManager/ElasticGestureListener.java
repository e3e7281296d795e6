/*
 * Turns vertical flings into calls on a fling listener and, once the bar manager reports a fully
 * collapsed bar, into flings of a recycler view, with the velocity negated for both. Each
 * collaborator is optional and set through its setter.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import veltarex.sollania.sharedcomponents.ElasticRecyclerView;
import veltarex.sollania.utilities.LoggingUtilities;

/**
 * Forwards vertical flings to the elastic bar, and to the recycler view once the bar is fully collapsed.
 */

public class ElasticGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true so that a caller passing on the detector's result keeps receiving the
        // gesture's later events.
        LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "raw Y = " + e.getRawY());
        return true;
    }

    RecyclerView recyclerViewReceivingFlings;
    ElasticRecyclerView.OnElasticRecyclerViewFlingListener topCoordinatedView;
    ElasticBarManager elasticBarManager;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without a start event, nothing is forwarded.
        if (e1 == null) return super.onFling(e1, e2, velocityX, velocityY);
        if (topCoordinatedView != null) {
            // Android reports downward motion as positive, so a downward finger fling reaches the
            // listener as a negative value; for ElasticBarManager that expands the bar.
            topCoordinatedView.onFling(-velocityY);
        }

        // The list flings only when the ratio is exactly 1.0f, meaning the bar is fully collapsed;
        // before that, a fling moves only the bar.
        if (recyclerViewReceivingFlings != null && elasticBarManager != null && elasticBarManager.getTransitionCompletionRatio() == 1.0f) {
            recyclerViewReceivingFlings.fling(0, (int) (-velocityY));
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public void setTopCoordinatedView(ElasticRecyclerView.OnElasticRecyclerViewFlingListener topCoordinatedView) {
        this.topCoordinatedView = topCoordinatedView;
    }

    public ElasticRecyclerView.OnElasticRecyclerViewFlingListener getTopCoordinatedView() {
        return topCoordinatedView;
    }

    public RecyclerView getRecyclerViewReceivingFlings() {
        return recyclerViewReceivingFlings;
    }

    public void setRecyclerViewReceivingFlings(RecyclerView recyclerViewReceivingFlings) {
        this.recyclerViewReceivingFlings = recyclerViewReceivingFlings;
    }

    public ElasticBarManager getElasticBarManager() {
        return elasticBarManager;
    }

    public void setElasticBarManager(ElasticBarManager elasticBarManager) {
        this.elasticBarManager = elasticBarManager;
    }
}
