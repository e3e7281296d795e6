package veltarex.sollania.SharedComponents.Charts;

/**
 * Only VERTICAL_COLUMN_CHART data can be empty; WHO_CHART always counts as filled.
 */
public enum ChartType {
    VERTICAL_COLUMN_CHART,
    WHO_CHART
}
