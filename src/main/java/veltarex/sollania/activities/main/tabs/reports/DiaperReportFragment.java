/*
 * Diaper report tab that maps the selected chart title to a diaper builder on the main activity's
 * ChartHelperFactory, defaulting to diapers per day, and supplies its report type and layout to
 * the column-chart base class.
 */
package veltarex.sollania.activities.main.tabs.reports;

import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.utilities.LoggingUtilities;

public class DiaperReportFragment extends ReportFragmentColumnChart {
    @Override
    protected ChartDataHelper makeChartDataHelper(String chartName, int numberOfDaysToDisplay) {
        // Matches chartName against localized titles, so callers must pass the same resource
        // strings; an unknown name is logged and null is returned.
        ChartDataHelper chartDataToDisplay = null;

        if (chartName.equals(resources.getString(R.string.chart_title_diapers_per_day))) {
            chartDataToDisplay = getMainActivity().getChartHelperFactory().getChartDataDiapersPerDay(numberOfDaysToDisplay);
        } else if (chartName.equals(resources.getString(R.string.chart_title_pees_per_day))) {
            chartDataToDisplay = getMainActivity().getChartHelperFactory().getChartDataPeesPerDay(numberOfDaysToDisplay);
        } else if (chartName.equals(resources.getString(R.string.chart_title_poos_per_day))) {
            chartDataToDisplay = getMainActivity().getChartHelperFactory().getChartDataPoosPerDay(numberOfDaysToDisplay);
        } else {
            LoggingUtilities.LogError("banana", String.format("No chart could be selected - there's an issue in displayChartBasedOnString(string).  The value of the string is '%s'", chartName));
        }
        return chartDataToDisplay;
    }

    @Override
    protected String getDefaultChartName() {
        // Returns the title checked by the first branch, so the default name always resolves to a
        // chart.
        return getBaseActivity().getString(R.string.chart_title_diapers_per_day);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.DIAPER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_diapers;
    }
}
