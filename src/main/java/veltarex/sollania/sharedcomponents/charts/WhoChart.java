/*
 * Lists the four measurement kinds a chart can be set to through ChartDataHelper.setWhoChart.
 */
package veltarex.sollania.sharedcomponents.charts;

public enum WhoChart {
    WEIGHT, HEIGHT, HEAD, BMI;
}
