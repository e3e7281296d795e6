/*
 * Holds fixed values: label strings, time-format patterns, boxed minute counts, and two
 * temperature unit strings fetched from TemperatureActivity during class initialization.
 */
package veltarex.sollania.preferences;

import veltarex.sollania.activities.event.singlequantity.TemperatureActivity;

public class PreferenceValues {

	public final static String FEEDING_DURATIONS = "FeedingDurations";
	public final static String SLEEP_DURATIONS = "SleepDurations";
	public final static String SLEEP_HOURS_PER_DAY = "SleepHoursPerDay";
	public final static String SLEEPS_PER_DAY = "SleepsPerDay";
	public final static String FEEDINGS_PER_DAY = "FeedingsPerDay";
	public final static String DIAPERS_PER_DAY = "DiapersPerDay";
	public final static String AVERAGE_FEEDING_DURATION = "AverageFeedingDuration";

	/**
	 * In SimpleDateFormat pattern letters, "HH:mm" renders 15:04, and "h:mm aa" renders 3:04 PM.
	 */
	public final static String FORMAT_TIME_15_04 = "HH:mm";
	public final static String FORMAT_TIME_3_04_PM = "h:mm aa";

	public final static String FORMAT_METRIC = "Met";
	public final static String FORMAT_IMPERIAL = "Imp";
	
	public final static String HEIGHT = "Height";
	public final static String WEIGHT = "Weight";
	public final static String HEAD = "Head";
	
	public final static Long MINUTES_ONE = 1L;
	public final static Long MINUTES_THREE = 3L;
	public final static Long MINUTES_FIVE = 5L;
	public final static Long MINUTES_TEN = 10L;
	public final static Long MINUTES_FIFTEEN = 15L;
	public final static Long MINUTES_THIRTY = 30L;
	
	/**
	 * Long.valueOf caches only -128 to 127, so two boxings of 9999999L may differ under ==.
	 * Compare with equals.
	 */
	public final static Long MINUTES_INDEFINITE = 9999999L;
	
	/**
	 * Both values are computed by calls during class initialization rather than inlined into
	 * callers, and reading them initializes TemperatureActivity first.
	 */
	public static final String TEMPERATURE_CELCIUS = TemperatureActivity.CELSIUS.getDatabaseEncodedUnit();
	public static final String TEMPERATURE_FAHRENHEIT = TemperatureActivity.FAHRENHEIT.getDatabaseEncodedUnit();
}
