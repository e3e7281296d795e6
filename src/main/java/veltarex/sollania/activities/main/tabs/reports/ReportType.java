/*
 * Five report tabs, each mapped by ReportsFragment to one child fragment.
 */
package veltarex.sollania.activities.main.tabs.reports;

public enum ReportType {
    TIMELINE, FEED, SLEEP, DIAPER, MEASURE
}
