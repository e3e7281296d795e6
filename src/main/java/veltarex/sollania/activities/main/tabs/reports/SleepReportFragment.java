/*
 * Gives the column-chart report base the sleep layout, the default chart title and the chart data
 * for a selected title. makeChartDataHelper compares the title with localized string resources and
 * picks one of four helpers from the main activity's chart helper factory. Any other title logs an
 * error and yields null. The default title is one of the four handled titles, so the initial chart
 * resolves to a helper.
 */
package veltarex.sollania.activities.main.tabs.reports;

import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.utilities.LoggingUtilities;

public class SleepReportFragment extends ReportFragmentColumnChart {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_sleep;
    }

    @Override
    protected String getDefaultChartName() {
        // This must stay equal to one of the titles matched in makeChartDataHelper (here sleeps
        // per day). Otherwise the default chart would fall into the error branch.
        return getBaseActivity().getString(R.string.chart_title_sleeps_per_day);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.SLEEP;
    }

    /**
     * Matching is exact string equality against resource strings, so any other wording falls
     * through to the error branch. A null title throws at the first equals. chartType is passed on
     * unchanged, and three of the four helpers also receive the hours unit label.
     */
    @Override
    protected ChartDataHelper makeChartDataHelper(String title, int chartType) {
        ChartDataHelper dataHelper;

        if (title.equals(resources.getString(R.string.chart_title_sleep_durations))) {
            dataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepDurations(chartType, resources.getString(R.string.chart_hours));

        } else if (title.equals(resources.getString(R.string.chart_title_sleeps_per_day))) {
            dataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepCountPerDay(chartType);

        } else if (title.equals(resources.getString(R.string.chart_title_sleep_hours_per_day))) {
            dataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepHoursPerDay(chartType, resources.getString(R.string.chart_hours));

        } else if (title.equals(resources.getString(R.string.chart_title_sleep_awake_periods))) {
            dataHelper = getMainActivity().getChartHelperFactory().getAwakePeriods(chartType, resources.getString(R.string.chart_hours));
        } else {
            // The method returns null rather than throwing, so whoever uses the result has to
            // handle a missing helper.
            LoggingUtilities.LogError("banana", String.format("No chart could be selected - there's an issue in displayChartBasedOnString(string).  The value of the string is '%s'", title));

            dataHelper = null;
        }
        return dataHelper;
    }
}
