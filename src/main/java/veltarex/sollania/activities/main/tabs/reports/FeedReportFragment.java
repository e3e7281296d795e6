/*
 * Picks the data for the feeding report's column charts. The base report fragment asks
 * makeChartDataHelper for a ChartDataHelper by passing the localized title of the chart the user
 * chose and a range in days. Each known title maps to one factory method on the main activity's
 * chart helper factory. Drawing, the chart view and horizontal scrolling come from
 * ReportFragmentColumnChart, so this class only says which data to chart, which layout to inflate
 * and that it is the FEED report.
 */
package veltarex.sollania.activities.main.tabs.reports;

import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.utilities.LoggingUtilities;

public class FeedReportFragment extends ReportFragmentColumnChart {

    @Override
    protected String getDefaultChartName() {
        // The default title is the same string as the first branch of makeChartDataHelper, so a
        // first-time view always resolves to the feedings-per-day chart.
        return getBaseActivity().getString(R.string.chart_title_feedings_per_day);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.FEED;
    }

    @Override
    protected ChartDataHelper makeChartDataHelper(String chartString, int chartRange) {
        // The title is compared in turn against each localized chart title from resources, and the
        // first equal one wins. Because of this the match depends on the current locale's strings,
        // and chartString must not be null, since each comparison calls equals on it.
        ChartDataHelper chartData;

        // ================ FEEDING EVENT CHARTS ================
        if (chartString.equals(resources.getString(R.string.chart_title_feedings_per_day))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataFeedingCountPerDay(chartRange);
        } else if (chartString.equals(resources.getString(R.string.chart_title_total_feeding_duration_per_day))) {
            // Duration charts get the localized minutes label as their unit text, while count
            // charts such as feedings per day take only the range.
            chartData = this.getMainActivity().getChartHelperFactory().getChartTotalDurationFeedings(chartRange, resources.getString(R.string.chart_minutes));
        } else if (chartString.equals(resources.getString(R.string.chart_title_average_feeding_duration))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataAverageMinuteFeedingDurationPerDay(chartRange, resources.getString(R.string.chart_minutes));
        } else if (chartString.equals(resources.getString(R.string.chart_title_feeding_durations))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataFeedingDurations(chartRange, resources.getString(R.string.chart_minutes));
        } else if (chartString.equals(resources.getString(R.string.chart_title_milk_quantity_per_day))) {
            // Milk volume charts are built in the user's preferred volume unit, read from shared
            // preferences on every call, and also receive the application object.
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataMilkQuantityPerDay(chartRange, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (chartString.equals(resources.getString(R.string.chart_title_milk_quantity_per_day_mom))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataMilkMomQuantityPerDay(chartRange, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (chartString.equals(resources.getString(R.string.chart_title_milk_quantity_per_day_formula))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataMilkFormulaQuantityPerDay(chartRange, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (chartString.equals(resources.getString(R.string.chart_title_pumped_milk_daily_balance))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataPumpedDailyBalance(chartRange, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (chartString.equals(resources.getString(R.string.chart_title_pumped_quantity_per_day))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataPumpedMilkQuantityPerDay(chartRange, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(), getApplication());
        } else if (chartString.equals(resources.getString(R.string.chart_title_pumpings_per_day))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataPumpingsPerDay(chartRange);
        } else if (chartString.equals(resources.getString(R.string.chart_title_pumped_quantity_per_pumping))) {
            // The per-pumping quantity chart takes the preferred volume unit but, unlike the daily
            // volume charts, no application object.
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataPumpedQuantityPerPumping(chartRange, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric());
        } else if (chartString.equals(resources.getString(R.string.chart_title_time_between_feeds))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartTimeBetweenFeeds(chartRange, resources.getString(R.string.chart_minutes));
            // ================ ERROR ================
        } else {
            // A title that matches none of the branches is logged together with the offending
            // string, and the method then returns null.
            LoggingUtilities.LogError("banana", String.format("No chart could be selected - there's an issue in displayChartBasedOnString(string).  The value of the string is '%s'", chartString));
            chartData = null;
        }

        return chartData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_feed;
    }

}
