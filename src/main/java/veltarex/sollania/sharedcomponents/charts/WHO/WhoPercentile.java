/*
 * Five percentile levels, from the 5th up to the 95th.
 */
package veltarex.sollania.sharedcomponents.charts.WHO;

public enum WhoPercentile {
    P5,
    P25,
    P50,
    P75,
    P95
}
