/*
 * Translates between report types and the localized chart titles that belong to each: one method
 * builds the title list for a type, and the other maps a chosen title back to its type. Both
 * methods read titles from the same Resources instance, so a title taken from getAvailableCharts
 * resolves back to the type that produced it. The only shared state is that Resources reference,
 * and the methods can be called in any order. TIMELINE is the fallback wherever no chart type
 * applies.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.content.res.Resources;

import veltarex.sollania.R;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.ArrayList;

/**
 * This class mostly serves to provide helper methods to figure out what the value of things is supposed to be.
 */
public class ReportsValueResolver {
    /**
     * Strings are looked up from this reference on every call rather than cached, so both methods
     * see whatever configuration the resources have at call time.
     */
    private final Resources resources;

    /**
     * All chart titles are read from these resources, so both methods must use the same locale for
     * titles to match.
     */
    public ReportsValueResolver(Resources resources) {
        this.resources = resources;
    }

    /**
     * Returns the localized chart titles for a report type, in the order shown to the user.
     * TIMELINE and any other unlisted type give an empty list after logging an error. A null
     * reportType throws in the switch.
     */
    public ArrayList<String> getAvailableCharts(ReportType reportType) {
        // A fresh list is built on each call, so a caller can modify it without affecting later
        // calls.
        ArrayList<String> availableCharts = new ArrayList<>();
        switch (reportType) {
            // These twelve titles must match the first condition in resolveEventType one for one;
            // a title added only here would resolve to TIMELINE and log an error.
            case FEED:
                availableCharts.add(resources.getString(R.string.chart_title_feedings_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_total_feeding_duration_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_average_feeding_duration));
                availableCharts.add(resources.getString(R.string.chart_title_feeding_durations));
                availableCharts.add(resources.getString(R.string.chart_title_milk_quantity_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_milk_quantity_per_day_mom));
                availableCharts.add(resources.getString(R.string.chart_title_milk_quantity_per_day_formula));
                availableCharts.add(resources.getString(R.string.chart_title_pumped_milk_daily_balance));
                availableCharts.add(resources.getString(R.string.chart_title_pumped_quantity_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_pumpings_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_pumped_quantity_per_pumping));
                availableCharts.add(resources.getString(R.string.chart_title_time_between_feeds));
                break;

            // These four titles are mirrored by the SLEEP condition in resolveEventType.
            case SLEEP:
                availableCharts.add(resources.getString(R.string.chart_title_sleep_durations));
                availableCharts.add(resources.getString(R.string.chart_title_sleeps_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_sleep_hours_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_sleep_awake_periods));
                break;

            // These three titles are mirrored by the DIAPER condition in resolveEventType.
            case DIAPER:
                availableCharts.add(resources.getString(R.string.chart_title_diapers_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_pees_per_day));
                availableCharts.add(resources.getString(R.string.chart_title_poos_per_day));
                break;

            // These four titles are mirrored by the MEASURE condition in resolveEventType.
            case MEASURE:
                availableCharts.add(resources.getString(R.string.chart_title_weight));
                availableCharts.add(resources.getString(R.string.chart_title_height));
                availableCharts.add(resources.getString(R.string.chart_title_head_circumference));
                availableCharts.add(resources.getString(R.string.chart_title_body_mass_index));
                break;

            // Logging here instead of throwing leaves the caller with zero charts to show rather
            // than a crash.
            default:
                LoggingUtilities.LogError(getClass().getSimpleName(), "\n \n \n \n \n Unexpected chart type!  Please fix this \n \n \n \n \n \n \n \n");
                break;
        }
        return availableCharts;
    }

    /**
     * Maps a chart title back to its report type by exact match against the localized titles. An
     * explicit title wins over contextualName. If both are null, the result is TIMELINE.
     */
    public ReportType resolveEventType(String chartTitle, String contextualName) {
        ReportType reportType;
        // A non-null chartTitle is used even when contextualName is also set. For example, with
        // chartTitle null and contextualName equal to the sleeps-per-day title, selectedChart
        // takes that title and the method returns SLEEP.
        String selectedChart = chartTitle != null ? chartTitle : contextualName;

        // Only titles listed in these conditions are recognised: every title offered by
        // getAvailableCharts is here, anything else reaches the final branch.
        if (resources.getString(R.string.chart_title_feedings_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_total_feeding_duration_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_average_feeding_duration).equals(selectedChart) ||
                resources.getString(R.string.chart_title_feeding_durations).equals(selectedChart) ||
                resources.getString(R.string.chart_title_milk_quantity_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_milk_quantity_per_day_mom).equals(selectedChart) ||
                resources.getString(R.string.chart_title_milk_quantity_per_day_formula).equals(selectedChart) ||
                resources.getString(R.string.chart_title_pumped_milk_daily_balance).equals(selectedChart) ||
                resources.getString(R.string.chart_title_pumped_quantity_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_pumpings_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_pumped_quantity_per_pumping).equals(selectedChart) ||
                resources.getString(R.string.chart_title_time_between_feeds).equals(selectedChart)) {
            reportType = ReportType.FEED;

        } else if (resources.getString(R.string.chart_title_sleep_durations).equals(selectedChart) ||
                resources.getString(R.string.chart_title_sleeps_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_sleep_hours_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_sleep_awake_periods).equals(selectedChart)) {
            reportType = ReportType.SLEEP;

        } else if (resources.getString(R.string.chart_title_diapers_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_pees_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_poos_per_day).equals(selectedChart)) {
            reportType = ReportType.DIAPER;

        } else if (resources.getString(R.string.chart_title_weight).equals(selectedChart) ||
                resources.getString(R.string.chart_title_height).equals(selectedChart) ||
                resources.getString(R.string.chart_title_head_circumference).equals(selectedChart) ||
                resources.getString(R.string.chart_title_body_mass_index).equals(selectedChart)) {
            reportType = ReportType.MEASURE;

        } else if (resources.getString(R.string.timeline_header).equals(selectedChart)) {
            reportType = ReportType.TIMELINE;

        } else if (selectedChart == null) {
            reportType = ReportType.TIMELINE;

        } else {
            LoggingUtilities.LogError(getClass().getSimpleName(), String.format("\n \n \n \n Something wrong happened in resolveEventType \n selectedChart = %s", selectedChart));
            reportType = ReportType.TIMELINE;
        }
        return reportType;
    }
}
