package veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager;

/**
 * ElasticBarManager.onFling picks one of these from the sign of the velocity it receives.
 */
public enum ElasticBarAnimationDirection {
    /**
     * This identifier is used to make the height of different layouts increase to the maximum height
     */
    ELASTIC_BAR_EXPANDING,

    /**
     * This identifier is used to make the height of different layouts decrease to the minimum height
     */
    ELASTIC_BAR_COLLAPSING
}
