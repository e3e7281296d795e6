/*
 * Date and time helpers built on Joda-Time and SimpleDateFormat. They format timestamps with the
 * user's preferred pattern, snap a timestamp to the start, end or noon-UTC form of its day, offset
 * the current time by fixed counts of days or years, and count calendar days between two instants.
 * Many helpers read the current time, so their result depends on when they are called, and the
 * day-boundary helpers work in the device's default time zone. getDayDifference is the shared core
 * behind the relative card label and the week difference.
 */
package veltarex.sollania.utilities;

import android.content.res.Resources;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.constants.C;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;

/**
 * There are various static methods that retrieve dates in the past or future.
 */
public class DateUtilities {

    /**
     * The pattern is read from the shared preferences on each call, and with no locale given the
     * default locale is used.
     */
    public static String textDateInNumericFormat(SollaNiaApplication baseApplication, long timestamp) {
        return new SimpleDateFormat(baseApplication.getSharedPreferencesUtilities().getPreferredDateFormat()).format(new Date(timestamp));
    }
    public static String textDateInSpelledFormat(SollaNiaApplication baseApplication, long timestamp) {
        // Turns the preferred numeric pattern into a spelled one: MM becomes MMMM, the full month
        // name, and slashes become spaces, so dd/MM/yyyy becomes dd MMMM yyyy. The month name
        // follows the locale of the resources' configuration.
        return new SimpleDateFormat(baseApplication.getSharedPreferencesUtilities().getPreferredDateFormat().replace("MM", "MMMM").replace("/", " "), baseApplication.getResources().getConfiguration().locale).format(new Date(timestamp));
    }

    public static String textDateInSpelledFormatShortMonthForm(SollaNiaApplication baseApplication, long timestamp) {
        // Only slashes are replaced, so a pattern holding MM still prints the month as two digits:
        // dd/MM/yyyy becomes dd MM yyyy.
        return new SimpleDateFormat(baseApplication.getSharedPreferencesUtilities().getPreferredDateFormat().replace("/", " "), baseApplication.getResources().getConfiguration().locale).format(new Date(timestamp));
    }

    /**
     * Reads the calendar day of the timestamp in the default zone and returns that same day at
     * noon UTC, so the stored value names a day rather than an instant.
     */
    public static long timeZoneNeutralDate(Long timestamp) {
        LocalDateTime localDate = new LocalDateTime(timestamp);

        int day = localDate.getDayOfMonth();
        int month = localDate.getMonthOfYear();
        int year = localDate.getYear();

        // Noon rather than midnight means that reading the value back in any zone up to 12 hours
        // from UTC still gives the same calendar day.
        DateTime d = new DateTime(year, month, day, 12, 0, DateTimeZone.UTC);

        return d.getMillis();
    }

    public static String getDate(Long timestamp){
        // Fixed pattern, independent of the user's preferred format.
        SimpleDateFormat date = new SimpleDateFormat("dd MM yyyy");
        return date.format(new Date(timestamp));
    }

    public static long getStartOfDay(long timestamp){

        DateTime dateTime = new DateTime(timestamp);

        // On a day where midnight is skipped by a daylight-saving change, Joda returns the first
        // valid instant of that day instead.
        return dateTime.withTimeAtStartOfDay().getMillis();
    }

    public static long getEndOfDay(long timestamp){

        // Taking the start of the next day and subtracting one millisecond respects days of 23 or
        // 25 hours under daylight saving.
        DateTime dateTime = new DateTime(timestamp).withTimeAtStartOfDay().plusDays(1);
        dateTime = dateTime.withTimeAtStartOfDay();

        return dateTime.getMillis() - 1;
    }

    public static long tomorrow(){
        return System.currentTimeMillis() + C.TimeInMillis.DAY;
    }

    public static long twoDaysInTheFuture(){
        return System.currentTimeMillis() + 2 * C.TimeInMillis.DAY;
    }

    public static long farAwayInTheFuture(){
        return System.currentTimeMillis() + 10 * C.TimeInMillis.YEAR;
    }

    public static long daysAgo(int days){
        return System.currentTimeMillis() - C.TimeInMillis.DAY * days;
    }

    public static long daysAgo(int days, long timestamp) {
        return timestamp - C.TimeInMillis.DAY * days;
    }

    /**
     * daysAgo(0) is the current instant, not midnight; use todayStartOfDay for the day boundary.
     */
    public static long today(){
        return daysAgo(0);
    }
    public static long yesterday(){
        return daysAgo(1);
    }

    public static long twodaysAgo(){
        return daysAgo(2);
    }

    public static long threedaysAgo(){
        return daysAgo(3);
    }

    public static long fourDaysAgo(){
        return daysAgo(4);
    }

    public static long fiveDaysAgo(){
        return daysAgo(5);
    }

    public static long sixDaysAgo(){
        return daysAgo(6);
    }

    public static long sevenDaysAgo(){
        return daysAgo(7);
    }
    public static long thirteenDaysAgo() {
        return daysAgo(13);
    }
    public static long fourteenDaysAgo() {
        return daysAgo(14);
    }
    public static long twentyDaysAgo() {
        return daysAgo(20);
    }

    public static long twentyOneDaysAgo() {
        return daysAgo(21);
    }
    public static long twentySevenDaysAgo() {
        return daysAgo(27);
    }

    public static long twentyEightDaysAgo() {
        return daysAgo(28);
    }

    /**
     * A fixed count of 58 days is used rather than calendar months, so the result does not vary
     * with month lengths.
     */
    public static long twoMonthsAgo() {
        return daysAgo(58);
    }

    public static long twoMonthsPlusOneDayAgo() {
        return daysAgo(58) - C.TimeInMillis.DAY;
    }
    public static long threeMonthsAgo() {
        return daysAgo(88);
    }
    public static long threeMonthsPlusOneDayAgo() {
        return daysAgo(88) - C.TimeInMillis.DAY;
    }

    /**
     * A negative difference means the event lies in the future, and its absolute value is used as
     * the count. For example, an event two calendar days before today gives 2 and takes the
     * days-ago plural with quantity 2.
     */
    public static String getRelativeDateLabelForCards(Resources resources, long eventTime) {
        int numberOfDays = getDayDifference(new DateTime(), new DateTime(eventTime));

        if (numberOfDays < 0) {
            return resources.getQuantityString(R.plurals.time_days_in_future, Math.abs(numberOfDays), Math.abs(numberOfDays));
        } else if (numberOfDays == 0) {
            return resources.getString(R.string.relative_dates_today);
        } else if (numberOfDays == 1) {
            return resources.getString(R.string.relative_dates_yesterday);
        } else {
            return resources.getQuantityString(R.plurals.time_days_ago, numberOfDays, numberOfDays);
        }
    }

    /**
     * Counts the calendar days from the second date to the first, each read in its own zone.
     * Dec 31 to the following Jan 1 gives 1, leap years included.
     */
    public static int getDayDifference(DateTime firstDateTime, DateTime secondDateTime) {
        return Days.daysBetween(secondDateTime.toLocalDate(), firstDateTime.toLocalDate()).getDays();
    }

    public static int getDayDifference(long firstDateMillis, long secondDateMillis) {
        return getDayDifference(new DateTime(firstDateMillis), new DateTime(secondDateMillis));
    }

    public static int getWeekDifference(long firstDateMillis, long secondDateMillis) {
        // The double is truncated toward zero, so 13 days gives 1 week and -13 days gives -1.
        return Double.valueOf((double)getDayDifference(new DateTime(firstDateMillis), new DateTime(secondDateMillis)) / (double)7).intValue();
    }

    public static long todayStartOfDay() {
        // TODO migrate the rest of the code to joda time to get rid of this

        DateTime dateTime = new DateTime();

        return dateTime.withTimeAtStartOfDay().getMillis();
    }

    public static long todayEndOfDay() {

        DateTime dateTime = new DateTime();

        dateTime = dateTime.withTimeAtStartOfDay();
        // Ends at 23:59:59.000, which on an ordinary day is 999 milliseconds earlier than
        // getEndOfDay for the same date.
        dateTime = dateTime.withHourOfDay(23);
        dateTime = dateTime.withMinuteOfHour(59);
        dateTime = dateTime.withSecondOfMinute(59);

        return dateTime.getMillis();
    }

    public static long getDecember31() {
        long currentMs = System.currentTimeMillis();

        DateTime dt = new DateTime(currentMs);
        // The month is set before the day, because setting day 31 first would fail in a month of
        // 30 days or fewer. The current time of day is kept.
        dt = dt.withMonthOfYear(12);
        dt = dt.withDayOfMonth(31);

        return dt.getMillis();
    }
}
