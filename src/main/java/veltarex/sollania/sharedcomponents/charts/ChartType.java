package veltarex.sollania.sharedcomponents.charts;

/**
 * Only VERTICAL_COLUMN_CHART data can be empty; WHO_CHART and TIMELINE always count as filled.
 */
public enum ChartType {
    VERTICAL_COLUMN_CHART,
    WHO_CHART,
    TIMELINE
}
