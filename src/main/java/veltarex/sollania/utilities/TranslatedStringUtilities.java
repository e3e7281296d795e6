/*
 * Translates between stored setting codes (such as "ml", "kg", "Met", "HH:mm" and date-format
 * patterns) and the localized labels shown to the user, reading every string from the Resources
 * taken from the constructor's Context. The resolveTranslated methods turn a stored code into its
 * label, and the resolveSavable methods go the other way by comparing the label with equals
 * against each candidate resource string in turn. The getTranslated list methods build the ordered
 * label lists offered for selection. Chart range labels become day counts by matching them against
 * the same plural strings used to build them, so a label is only recognized when it came from the
 * same locale.
 */
package veltarex.sollania.utilities;

import android.content.Context;
import android.content.res.Resources;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.tabs.reports.ReportType;
import veltarex.sollania.dates.DateFormat;

import java.util.ArrayList;
import java.util.List;

public class TranslatedStringUtilities {

    /**
     * Kept for the object's lifetime; every lookup below fetches its strings from it at call time.
     */
    private Resources resources;

    public TranslatedStringUtilities(Context context) {
        this.resources = context.getResources();
    }

    /**
     * Maps a stored two-letter feeding code to its localized abbreviation. Codes outside the four
     * cases log an error and return null, and a null code throws NullPointerException because
     * switching on a null String does.
     */
    public String resolveTranslatedFeedingTypeAbbreviation(String savedFeedingTypeAbbrev) {
        switch (savedFeedingTypeAbbrev) {
            case "RB":
                return resources.getString(R.string.component_event_dashboard_feeding_abbreviation_right_breast);
            case "LB":
                return resources.getString(R.string.component_event_dashboard_feeding_abbreviation_left_breast);
            case "SO":
                return resources.getString(R.string.component_event_dashboard_feeding_abbreviation_solids);
            case "BM":
                return resources.getString(R.string.component_event_dashboard_feeding_abbreviation_bottle);
            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedEventTypeAbbreviation cases!");
                return null;
        }
    }

    /**
     * A null unit yields the millilitre label directly; an unknown non-null unit logs and returns
     * null.
     */
    public String resolveTranslatedVolumeMetrics(String savedMetricsUnit) {
        if (savedMetricsUnit == null){
            // Default to metric
            return resources.getString(R.string.units_mililiter_abbreviated);
        }

        switch (savedMetricsUnit) {
            case "ml":
                return resources.getString(R.string.units_mililiter_abbreviated);
            case "oz":
                return resources.getString(R.string.units_ounce_abbreviated);

            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedVolumeMetrics cases!");
                return null;
        }
    }

    /**
     * Null is rewritten to "kg" before the switch, so it yields the kilogram label; any other
     * unmatched code logs and returns null.
     */
    public String resolveTranslatedWeightMetrics(String savedMetricsUnit) {
        if (savedMetricsUnit == null){
            // Default to metric
            savedMetricsUnit = "kg";
        }

        switch (savedMetricsUnit) {
            case "kg":
                return resources.getString(R.string.units_kilogram_abbreviated);
            case "lb":
                return resources.getString(R.string.units_pound_abbreviated);

            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedWeightMetrics cases!");
                return null;
        }
    }

    /**
     * Unlike the volume and weight resolvers, there is no null check here, so a null unit makes
     * the String switch throw NullPointerException.
     */
    public String resolveTranslatedLengthMetrics(String savedMetricsUnit) {
        switch (savedMetricsUnit) {
            case "cm":
                return resources.getString(R.string.units_centimeter_abbreviated);
            case "in":
                return resources.getString(R.string.units_inch_abbreviated);

            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedLengthMetrics cases!");
                return null;
        }
    }

    /**
     * Each list method builds a new list on every call, with the metric unit at index 0 and the
     * imperial one at index 1.
     */
    public List<String> getTranslatedMilkQuantityUnits() {
        List<String> translatedUnits = new ArrayList<>();
        translatedUnits.add(resources.getString(R.string.units_mililiter_abbreviated));
        translatedUnits.add(resources.getString(R.string.units_ounce_abbreviated));

        return translatedUnits;
    }

    public List<String> getTranslatedLengthUnits() {
        List<String> translatedUnits = new ArrayList<>();
        translatedUnits.add(resources.getString(R.string.units_centimeter_abbreviated));
        translatedUnits.add(resources.getString(R.string.units_inch_abbreviated));

        return translatedUnits;
    }

    public List<String> getTranslatedLargeWeightUnits() {
        List<String> translatedUnits = new ArrayList<>();
        translatedUnits.add(resources.getString(R.string.units_kilogram_abbreviated));
        translatedUnits.add(resources.getString(R.string.units_pound_abbreviated));

        return translatedUnits;
    }

    /**
     * The ounce label is the same resource used for volume, so both resolveSavableVolumeUnit and
     * resolveSavableWeightUnit accept it; the weight resolver maps it to null.
     */
    public List<String> getTranslatedSmallWeightUnits() {
        List<String> translatedUnits = new ArrayList<>();
        translatedUnits.add(resources.getString(R.string.units_gram_abbreviated));
        translatedUnits.add(resources.getString(R.string.units_ounce_abbreviated));

        return translatedUnits;
    }


    /**
     * The order matches resolveSavableMetricSystem, which maps index 0 back to "Met" and index 1
     * to "Imp".
     */
    public List<String> getTranslatedMetricsList() {
        List<String> translatedMetrics = new ArrayList<>();
        translatedMetrics.add(resources.getString(R.string.settings_default_metrics_metric));
        translatedMetrics.add(resources.getString(R.string.settings_default_metrics_imperial));

        return translatedMetrics;
    }

    /**
     * reportType must be non-null because equals is called on it. TIMELINE gets three ranges,
     * MEASURE five and every other type eight, and each label here has a branch in
     * getTimeRangeAsDaysFromChartDateRangeLocalizedStrings that converts it back to days.
     */
    public List<String> getTranslatedChartDateRangeList(ReportType reportType) {
        List<String> translatedChartDateRangeList = new ArrayList<>();
        if (reportType.equals(ReportType.TIMELINE)) {
            translatedChartDateRangeList.add(resources.getString(R.string.relative_dates_this_week));
            // The same number is passed as the plural quantity, which picks the grammatical form,
            // and as the format argument; the reverse lookup calls getQuantityString with
            // identical arguments so that the strings compare equal.
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_weeks, 2, 2));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_months, 1, 1));
        }
        else if (reportType.equals(ReportType.MEASURE)) {
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_months, 3, 3));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_months, 6, 6));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_months, 9, 9));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_years, 1, 1));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_years, 2, 2));
        }
        else {
            translatedChartDateRangeList.add(resources.getString(R.string.relative_dates_this_week));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_weeks, 2, 2));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_weeks, 3, 3));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_months, 1, 1));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_months, 2, 2));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_months, 3, 3));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_months, 6, 6));
            translatedChartDateRangeList.add(resources.getQuantityString(R.plurals.time_years, 1, 1));
        }
        return translatedChartDateRangeList;
    }

    /**
     * Translates the localized string of the chart date range into the actual amount of time, as days.
     *
     * Note the additional 1 day of load, to compensate for the 1 day starting gap.
     */
    public int getTimeRangeAsDaysFromChartDateRangeLocalizedStrings(String chartDateRangeString) {
        // Null is treated as one week, giving 8 days, while the unmatched case at the end gives 7,
        // so the two fallbacks differ by a day.
        if (chartDateRangeString == null) {
            return 7 + 1;
        }

        // Each branch fetches the label fresh and compares it with equals, so if a locale renders
        // two ranges identically, the first match wins. Example: the two-week label returns 14 + 1
        // = 15.
        if (chartDateRangeString.equals(resources.getString(R.string.relative_dates_today))) {
            return 0 + 1;
        }
        if (chartDateRangeString.equals(resources.getString(R.string.relative_dates_this_week))) {
            return 7 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_weeks, 2, 2))) {
            return 14 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_weeks, 3, 3))) {
            return 21 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_months, 1, 1))) {
            return 30 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_months, 2, 2))) {
            return 60 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_months, 3, 3))) {
            return 90 + 1;
        }
        // Months and years use fixed day counts rather than calendar lengths: 6 months is 182, 9
        // months 275, 1 year 365, 2 years 731 and 3 years 1097.
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_months, 6, 6))) {
            return 182 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_months, 9, 9))) {
            return 275 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_years, 1, 1))) {
            return 365 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_years, 2, 2))) {
            return 731 + 1;
        }
        if (chartDateRangeString.equals(resources.getQuantityString(R.plurals.time_years, 3, 3))) {
            return 1097 + 1;
        }
        else {
            // Any unrecognized label, such as one from another locale, logs an error and returns 6
            // + 1 = 7 days.
            LoggingUtilities.LogError("TranslatedStringUtils", "Something horrible happened in getTimeRangeAsDaysFromChartDateRangeLocalizedStrings");
            return 6 + 1;
        }
    }

    /**
     * Index 0 is the 24-hour label and index 1 the 12-hour one; resolveSavableTimeFormat maps them
     * to "HH:mm" and "h:mm aa".
     */
    public List<String> getTranslatedTimeList() {
        List<String> translatedChartDateRangeList = new ArrayList<>();
        translatedChartDateRangeList.add(resources.getString(R.string.settings_time_format_15_04));
        translatedChartDateRangeList.add(resources.getString(R.string.settings_time_format_3_04_pm));

        return translatedChartDateRangeList;
    }

    /**
     * resolveSavableDateFormat matches by label rather than by index, so reordering this list does
     * not break that lookup.
     */
    public List<String> getTranslatedDateList() {
        List<String> translatedDateList = new ArrayList<>();
        translatedDateList.add(resources.getString(R.string.settings_date_format_dd_mm_yyyy));
        translatedDateList.add(resources.getString(R.string.settings_date_format_yyyy_mm_dd));
        translatedDateList.add(resources.getString(R.string.settings_date_format_mm_dd_yyyy));

        return translatedDateList;
    }

    /**
     * A null or unmatched label returns null, because equals with a null argument is false.
     */
    public String resolveSavableMetricSystem(String translatedMetricsValue) {
        if (resources.getString(R.string.settings_default_metrics_metric).equals(translatedMetricsValue)) return "Met";
        if (resources.getString(R.string.settings_default_metrics_imperial).equals(translatedMetricsValue)) return "Imp";
        else return null;
    }

    public String resolveSavableVolumeUnit(String translatedVolumeUnit) {
        if (resources.getString(R.string.units_mililiter_abbreviated).equals(translatedVolumeUnit)) return "ml";
        if (resources.getString(R.string.units_ounce_abbreviated).equals(translatedVolumeUnit)) return "oz";
        else return null;
    }

    /**
     * Metre and foot labels map to null, and any other unmatched label, including null, falls
     * through to "cm".
     */
    public String resolveSavableLengthUnit(String translatedLengthMetrics) {
        if (resources.getString(R.string.units_centimeter_abbreviated).equals(translatedLengthMetrics)) return "cm";
        if (resources.getString(R.string.units_meter_abbreviated).equals(translatedLengthMetrics)) return null;
        if (resources.getString(R.string.units_inch_abbreviated).equals(translatedLengthMetrics)) return "in";
        if (resources.getString(R.string.units_foot_abbreviated).equals(translatedLengthMetrics)) return null;
        else return "cm";
    }

    /**
     * Gram and ounce labels map to null, and every other unmatched label, including null, falls
     * through to "kg". The checks run in order, so an ounce label never reaches the pound test.
     */
    public String resolveSavableWeightUnit(String translatedWeightUnits) {
        if (resources.getString(R.string.units_gram_abbreviated).equals(translatedWeightUnits)) return null;
        if (resources.getString(R.string.units_kilogram_abbreviated).equals(translatedWeightUnits)) return "kg";
        if (resources.getString(R.string.units_ounce_abbreviated).equals(translatedWeightUnits)) return null;
        if (resources.getString(R.string.units_pound_abbreviated).equals(translatedWeightUnits)) return "lb";
        else return "kg";
    }

    /**
     * Returns the time pattern stored for the chosen label, or null when the label matches neither
     * option.
     */
    public String resolveSavableTimeFormat(String translatedTimeFormat) {
        if (resources.getString(R.string.settings_time_format_15_04).equals(translatedTimeFormat)) return "HH:mm";
        if (resources.getString(R.string.settings_time_format_3_04_pm).equals(translatedTimeFormat)) return "h:mm aa";
        else return null;
    }

    /**
     * The stored value is the DateFormat's long format, which resolveTranslatedDateFormat later
     * turns back into a constant through DateFormat.convertToEnum.
     */
    public String resolveSavableDateFormat(String translatedDateFormat) {
        if (resources.getString(R.string.settings_date_format_dd_mm_yyyy).equals(translatedDateFormat)) return DateFormat.DD_MM_YYYY.getLongFormat();
        if (resources.getString(R.string.settings_date_format_mm_dd_yyyy).equals(translatedDateFormat)) return DateFormat.MM_DD_YYYY.getLongFormat();
        if (resources.getString(R.string.settings_date_format_yyyy_mm_dd).equals(translatedDateFormat)) return DateFormat.YYYY_MM_DD.getLongFormat();
        else return null;
    }

    /**
     * Inverse of resolveSavableMetricSystem. A null value throws NullPointerException from the
     * String switch, and any other code logs an error and returns null.
     */
    public String resolveTranslatedMetricSystem(String savedMetricSystemValue) {
        switch (savedMetricSystemValue) {
            case "Met":
                return resources.getString(R.string.settings_default_metrics_metric);

            case "Imp":
                return resources.getString(R.string.settings_default_metrics_imperial);

            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedMetricSystem cases!");
                return null;
        }
    }

    /**
     * Inverse of resolveSavableTimeFormat, with the same null and unknown-code behaviour as the
     * metric-system resolver.
     */
    public String resolveTranslatedTimeFormat(String savedTimeFormat) {
        switch (savedTimeFormat) {
            case "HH:mm":
                return resources.getString(R.string.settings_time_format_15_04);

            case "h:mm aa":
                return resources.getString(R.string.settings_time_format_3_04_pm);

            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedMetricSystem cases!");
                return null;
        }
    }

    public String resolveTranslatedDateFormat(String savedDateFormat) {
        // Which stored strings are accepted is decided by DateFormat.convertToEnum, not by this
        // method.
        DateFormat dateFormat = DateFormat.convertToEnum(savedDateFormat);
        switch (dateFormat) {
            case DD_MM_YYYY:
                return resources.getString(R.string.settings_date_format_dd_mm_yyyy);

            case MM_DD_YYYY:
                return resources.getString(R.string.settings_date_format_mm_dd_yyyy);

            case YYYY_MM_DD:
                return resources.getString(R.string.settings_date_format_yyyy_mm_dd);

            // Any other constant logs the raw stored value, or notes that it was null, and falls
            // back to the day-month-year label instead of returning null.
            default:
                LoggingUtilities.LogError("Unexpected date format!!!  " + (savedDateFormat == null ? "dateFormat is null actually!" : savedDateFormat));
                return resources.getString(R.string.settings_date_format_dd_mm_yyyy);
        }
    }
}
