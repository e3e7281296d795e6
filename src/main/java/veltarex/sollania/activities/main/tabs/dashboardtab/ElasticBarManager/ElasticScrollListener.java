package veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager;

/**
 * ElasticBarManager implements this interface, with ratio 0 for expanded and 1 for collapsed.
 */
public interface ElasticScrollListener {

    /**
     * This method should be used to scroll through the layout params of elastic bar views
     * @param scrollDistanceInPixels The distance to scroll in pixels
     */
    public  void scrollAndCoordinateChildren(int scrollDistanceInPixels);

    public void coordinateTopView(float transitionCompletionRatio);

    public void coordinateBottomView(float transitionCompletionRatio);

    /**
     * A ratio of 1.0f means that the elastic views are positionned with the final View position as planned as per the design.
     * A ratio of 0.0f means that the planned elastic views are positionned with the initial positions
     * @return a float between 0 and 1
     */
    public float getTransitionCompletionRatio();

    /**
     * Chooses the direction from the current ratio.
     */
    public void softSnapCoordinatedViews();

    /**
     * Forces the given direction.
     */
    public void softSnapCoordinatedViews(ElasticBarAnimationDirection direction);

    public void updateViews();
}
