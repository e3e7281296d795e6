/*
 * Collects fixed values that pair with stored settings and statistics: statistic names, date and
 * time patterns, temperature unit codes, minute durations and measurement system codes.
 */
package veltarex.sollania.SharedPreferences;

import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;

public class PreferenceValues {

    public static final String AVERAGE_FEEDING_DURATION = "AverageFeedingDuration";
    public static final String SLEEP_DURATIONS = "SleepDurations";
    public static final String FEEDING_DURATIONS = "FeedingDurations";
    public static final String HEAD = "Head";

    //Measures
    public static final String HEIGHT = "Height";
    public static final String WEIGHT = "Weight";

    //Per-day statistics
    public static final String DIAPERS_PER_DAY = "DiapersPerDay";
    public static final String FEEDINGS_PER_DAY = "FeedingsPerDay";
    public static final String SLEEPS_PER_DAY = "SleepsPerDay";
    public static final String SLEEP_HOURS_PER_DAY = "SleepHoursPerDay";

    //Time format
    public static final String FORMAT_TIME_15_04 = "HH:mm";
    public static final String FORMAT_TIME_3_04_PM = "h:mm aa";   //aa : am/pm

    //Date format
    public static final String FORMAT_DATE_YYYY_MM_DD = "yyyy/MM/dd";
    /**
     * In these patterns MM is the month and mm would be minutes, so case matters; the two
     * day-first and month-first patterns differ only in order.
     */
    public static final String FORMAT_DATE_DD_MM_YYYY = "dd/MM/yyyy";
    public static final String FORMAT_DATE_MM_DD_YYY = "MM/dd/yyyy";

    //Temperature units
    public static final String TEMPERATURE_CELCIUS = TemperatureActivity.CELSIUS.getDatabaseEncodedUnit();
    public static final String TEMPERATURE_FAHRENHEIT = TemperatureActivity.FAHRENHEIT.getDatabaseEncodedUnit();

    //Durations in minutes
    public static final Long MINUTES_INDEFINITE = 9999999L;
    public static final Long MINUTES_FIFTEEN = 15L;
    public static final Long MINUTES_TEN = 10L;
    public static final Long MINUTES_THIRTY = 30L;

    public static final Long MINUTES_ONE = 1L;
    public static final Long MINUTES_THREE = 3L;
    public static final Long MINUTES_FIVE = 5L;

    //Measurement formats
    public static final String FORMAT_METRIC = "Met";
    public static final String FORMAT_IMPERIAL = "Imp";
}
