/*
 * Turns raw touch events from the dashboard's top bar, horizontal scroll view and wall list into
 * coordinated scrolling of the elastic bar and the wall RecyclerView. The three listeners share
 * the same press and position fields. The horizontal listener passes events to the elastic bar
 * listener whenever the transition is not exactly complete. The elastic bar listener feeds every
 * event to the gesture detector, then routes moves through handleMotionEvent, while the wall
 * listener calls handleMotionEvent directly. The constructor wires the fling listener and builds
 * the detector, so it must finish before any listener is attached.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.Touch;

import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardFragment;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.ElasticBarManager;
import veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager.ElasticGestureListener;
import veltarex.sollania.sharedcomponents.ElasticRecyclerView;
import veltarex.sollania.utilities.LoggingUtilities;

public class DashboadMotionHandler {


    /**
     * Movement from the last ACTION_DOWN as seen at the latest ACTION_MOVE, reset to 0 on each
     * down and read by longPressShouldBeIgnored.
     */
    private float yMove;
    private float xMove;
    /**
     * Raw Y of the previous event, shared by the elastic bar listener and handleMotionEvent to
     * compute per-event deltas.
     */
    private float lastY;
    private int dy;
    private float yDown ;
    private float xDown;
    private float yUp ;
    private float xUp;
    private View rootContainer;
    private ElasticBarManager elasticBarManager;
    private ElasticRecyclerView wallRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    GestureDetectorCompat wallGestureDetector;
    ElasticGestureListener dashboardGestureListener;


    public DashboadMotionHandler(View rootContainer, ElasticBarManager elasticBarManager, ElasticRecyclerView wallRecyclerView,
                                 LinearLayoutManager linearLayoutManager, Activity appActivity) {
        this.elasticBarManager = elasticBarManager;
        this.wallRecyclerView = wallRecyclerView;
        this.linearLayoutManager = linearLayoutManager;

        yMove = 0;
        xMove = 0;
        lastY = 0;
        dy = 0;
        yDown = 0;
        xDown = 0;
        yUp = 0;
        xUp = 0;

        this.rootContainer = rootContainer;

        wallRecyclerView.setFlingListener(elasticBarManager);

        dashboardGestureListener = new ElasticGestureListener();
        dashboardGestureListener.setTopCoordinatedView(elasticBarManager);
        dashboardGestureListener.setRecyclerViewReceivingFlings(wallRecyclerView);
        dashboardGestureListener.setElasticBarManager(elasticBarManager);

        // Within this class, only the elastic bar listener passes events to this detector.
        wallGestureDetector = new GestureDetectorCompat(appActivity, dashboardGestureListener);
    }


    /**
     * This is the key to fix the issue of the top bar transition
     * With this handler, we prevent the user to access the wall while transitioning top views
     * We also make sure the user doesn't scroll when he's trying to switch from top views
     */

    View.OnTouchListener horizontalScrollviewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // This is an exact float comparison, so any ratio other than 1f sends the event to the
            // elastic bar listener with rootContainer as the view and consumes it. At 1f the
            // horizontal view handles the touch itself.
            if (elasticBarManager.getTransitionCompletionRatio() != 1f){
                elasticBarTouchListener.onTouch(rootContainer, event);
                return true;
            }
            else{
                return false;
            }
        }
    };

    View.OnTouchListener wallTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return handleMotionEvent(v, event);
        }
    };


    final View.OnTouchListener elasticBarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {


            wallGestureDetector.onTouchEvent(event);
            LoggingUtilities.DiscreteLog("Button handles the event" );

            switch (event.getAction()) {

                // The press origin is recorded and the displacement reset. Returning false lets
                // the view's own touch handling still run.
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    yDown = event.getRawY();
                    xDown = event.getRawX();
                    DashboadMotionHandler.this.yMove = 0;
                    DashboadMotionHandler.this.xMove = 0;
                    return false;

                case MotionEvent.ACTION_UP:
                    yUp = event.getRawY();
                    xUp = event.getRawX();

                    // These locals shadow the fields, so the fields keep the displacement from the
                    // last ACTION_MOVE.
                    float yMove = yUp - yDown;
                    float xMove = xUp - xDown;
                    // For example, a release 15 px right and 10 px down is under 20 on both axes,
                    // so it returns false and acts as a tap. A 25 px vertical release returns
                    // true.
                    boolean yMoveIsTrivial = Math.abs(yMove) < 20f ? true : false;
                    boolean xMoveIsTrivial = Math.abs(xMove) < 20f ? true : false;

                    LoggingUtilities.DiscreteLog(DashboardFragment.class.getSimpleName(),
                            " xMove = " + (xUp - xDown) + "yMove" + (yUp - yDown));

                    // The snap runs on every release, before the tap check.
                    elasticBarManager.softSnapCoordinatedViews();

                    if (yMoveIsTrivial && xMoveIsTrivial) {
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:

                    // handleMotionEvent updates lastY and may scroll, but its result is ignored:
                    // moves are always consumed here.
                    handleMotionEvent(v, event);

                     DashboadMotionHandler.this.yMove = event.getRawY() - yDown;
                     DashboadMotionHandler.this.xMove = event.getRawX() - xDown;
                    return true;

                default:
                    return handleMotionEvent(v, event);
            }
        }
    };


    /**
     * @return true if the event could be consumed
     */
    private boolean handleMotionEvent(View view, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                return true;

            case MotionEvent.ACTION_UP:
                elasticBarManager.softSnapCoordinatedViews();
                return false;

            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up. For example, lastY 500 and raw Y 480
                // give dy 20.
                dy = (int) (lastY - event.getRawY());

                dy = cheapFixForScrollJumpBug(dy);

                // lastY advances even when the delta was zeroed, so a dropped jump does not carry
                // into the next move.
                lastY = event.getRawY();
                if (dy == 0) {
                    return false;
                }

                //Animate scroll transitions
                float transitionRatio = elasticBarManager.getTransitionCompletionRatio();
                // While the transition is partway, the bar scrolls by twice the delta, so dy 20
                // becomes 40.
                if (transitionRatio < 1f && transitionRatio > 0f) {
                    elasticBarManager.scrollAndCoordinateChildren(dy * 2);
                    return true;
                }

                //If we're fully transitioning to the wall, and the user is scrolling up, transition back to top views
                else if (transitionRatio == 0f || (dy < 0
                        && transitionRatio == 1f
                        && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)) {

                    elasticBarManager.scrollAndCoordinateChildren(dy * 2);
                    return true;
                }

                //Otherwise, if the view is not a recyclerview and we've exhausted the actions above, then scroll the recyclerview manually
                //Useful to scroll the top views
                else {
                    // A RecyclerView touch returns false so the view scrolls itself. Other views
                    // scroll the wall one-to-one by dy.
                    if(!(view instanceof RecyclerView)){
                        wallRecyclerView.scrollBy(0, dy);
                    }
                    return false;
                }

            default:
                return false;

        }

    }

    /**
     * Per-event deltas beyond ±40 px become 0, which handleMotionEvent then treats as no movement.
     * For example, 41 gives 0 and -40 is kept.
     */
    private int cheapFixForScrollJumpBug(int dy){
        if(dy > 40 || dy < -40){
            dy = 0;
        }

        return dy;
    }

    public View.OnTouchListener getElasticBarTouchListener() {
        return elasticBarTouchListener;
    }

    public View.OnTouchListener getWallTouchListener() {
        return wallTouchListener;
    }

    public View.OnTouchListener getHorizontalScrollviewTouchListener() {
        return horizontalScrollviewTouchListener;
    }

    public GestureDetectorCompat getWallGestureDetector() {
        return wallGestureDetector;
    }

    public ElasticGestureListener getDashboardGestureListener() {
        return dashboardGestureListener;
    }

    /**
     * True when the latest move was more than 50 px from the press point on either axis.
     */
    public boolean longPressShouldBeIgnored() {
        return (Math.abs(xMove) > 50f
                || Math.abs(yMove) > 50f);
    }
}
