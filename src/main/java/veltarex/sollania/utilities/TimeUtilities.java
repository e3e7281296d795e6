package veltarex.sollania.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.constants.C;

import org.joda.time.DateTime;

/**
 * Formats durations and relative times with localized strings and plurals. Static helpers work on
 * epoch milliseconds and the device clock.
 */
public class TimeUtilities {

    private static final long second = 1000L;
    private static final long minute = 60000L;
    private static final long hour = 3600000L;
    private static final long day = 86400000L;
    private static final long year = 31536000000L;

    public static long now(){ return System.currentTimeMillis();};
    /**
     * This is exactly 24 hours before now, not the start of the previous calendar day.
     */
    public static long yesterday(){ return System.currentTimeMillis() - C.TimeInMillis.DAY;}
    public static long timeDaysAgo(int daysAgo){
        // Throws Error rather than an Exception, so catch (Exception) blocks will not catch it.
        if(daysAgo < 0){
            throw new Error("You should provide only non-negative values for this method");
        }
        return System.currentTimeMillis() - C.TimeInMillis.DAY*daysAgo;
    }

    private Resources resources;
    private Context context;
    private SharedPreferences sharedPreferences;

    public TimeUtilities(Context context){
        this.context = context;
        this.resources = context.getResources();
        this.sharedPreferences = context.getSharedPreferences("SharedPreferences",
                Context.MODE_PRIVATE);
    }

    public static boolean isNowBetweenTheseMoments(long momentMillis1, long momentMillis2){
        long now = System.currentTimeMillis();
        // Both bounds are exclusive, and momentMillis1 must be the earlier one, or the result is
        // always false.
        if( now > momentMillis1 && now < momentMillis2){
            return true;
        }
        return false;
    }

    public static boolean isMomentInThisCurrentDay(long momentToEvaluate){

        // Uses the device's default time zone. Both bounds are exclusive, so the start-of-day
        // instant itself returns false.
        long startOfDay = new DateTime().withTimeAtStartOfDay().getMillis();
        long endOfDay = new DateTime().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).getMillis();

        if( momentToEvaluate > startOfDay && momentToEvaluate < endOfDay){
            return true;
        }

        return false;
    }

    public static int resolveHoursOfDifference(long milliseconds1, long milliseconds2){
        // The result is non-negative whichever argument is the later one.
        double hours = (milliseconds2 - milliseconds1)/ C.TimeInMillis.HOUR;
        int hoursToInt = (int) Math.abs(Math.floor(hours));
        return hoursToInt;
    }

    public String elapsedTimeInMinutesOrHours(long numberOfMinutesLong, boolean isAgo){
        // The cast to int keeps only the low 32 bits of the minute count.
        return elapsedTimeInMinutesOrHours((int) numberOfMinutesLong, isAgo);
    }

    public static int convertMillisToMinutes(long durationInMillis){
        // Truncates toward zero: 119999 ms gives 1 minute.
        return (int) (durationInMillis/C.TimeInMillis.MINUTE);
    }

    /**
     * Returns a string that resolves a number of minutes into a readable time unit.
     * If the number of minutes provided is less than one hour, it is displayed in minutes.
     * If the number of minutes is at least one hour, its displayed in hours or hours and minutes.
     * @param numberOfMinutes Number of minutes to resolve to hours or minutes.
     * @param isAgo For less than a minute, display 'a moment ago' instead of 'less than a minute'.
     * @return String of time in minutes, hours, or hours and minutes.
     */
    public String elapsedTimeInMinutesOrHours(int numberOfMinutes, boolean isAgo){

        int howManyHours = numberOfMinutes/60;
        int remainingMinutes;
        String elapsedTimeString;

        // Zero and negative counts take one of the two "under a minute" texts, depending on isAgo.
        if(numberOfMinutes < 1 && isAgo){
            elapsedTimeString = resources.getString(R.string.time_a_moment_ago);
        }else if(numberOfMinutes < 1 && !isAgo){
            elapsedTimeString = resources.getString(R.string.time_less_than_a_minute);
        } else if(howManyHours < 1){
            // display minutes
            elapsedTimeString = minuteDifference(numberOfMinutes);
        }else{

            // For example, 135 minutes gives 2 hours and 15 remaining minutes, shown as both
            // plurals joined by a space. 120 minutes shows only "2 hours".
            remainingMinutes = numberOfMinutes - (60 * howManyHours);

            if(remainingMinutes < 1) {
                // display hours
                elapsedTimeString = hourDifference(howManyHours);
            }else{
                // display hours and minutes
                elapsedTimeString =
                        hourDifference(howManyHours)
                                + " "
                                + minuteDifference(remainingMinutes);
            }
        }

        return elapsedTimeString;
    }

    /**
     * Returns a string that resolves a number of minutes into a readable short time unit.
     * If the number of minutes provided is less than one hour, it is displayed in minutes.
     * If the number of minutes is at least one hour, its displayed in hours or hours and minutes.
     * @param numberOfMinutes Number of minutes to resolve to hours or minutes.
     * @return String of time in minutes, hours, or hours and minutes, in a short form.
     */
    public String elapsedTimeInMinutesOrHoursShortForm(int numberOfMinutes){

        int howManyHours = numberOfMinutes/60;
        int remainingMinutes;
        String elapsedTimeString;

        // Zero is shown as one minute, so this short form never displays 0. The hour count was
        // computed before this step, which is harmless because 0/60 and 1/60 are both 0.
        if(numberOfMinutes == 0) numberOfMinutes++;

        if(howManyHours < 1){
            // display minutes
            elapsedTimeString = numberOfMinutes + resources.getString(R.string.time_units_minute_short_form);
        }else{

            // For example, 75 minutes shows as 1 plus the hour unit, a space, then 15 plus the
            // minute unit.
            remainingMinutes = numberOfMinutes - (60 * howManyHours);

            if(remainingMinutes < 1) {
                // display hours
                elapsedTimeString = howManyHours + resources.getString(R.string.time_units_hour_short_form);
            }else{
                // display hours and minutes
                elapsedTimeString = howManyHours + resources.getString(R.string.time_units_hour_short_form) + " " + remainingMinutes + resources.getString(R.string.time_units_minute_short_form);
            }
        }

        return elapsedTimeString;
    }

    public String elapsedTimeInMinutesOrHoursShortForm(long numberOfMinutes){

        return elapsedTimeInMinutesOrHoursShortForm((int)numberOfMinutes);
    }

    /**
     * Used to display time in a timer format: minutes and seconds ('0:00'), preceded by hours and days when applicable.
     * @param millis Duration to display, in milliseconds.
     * @return The formatted duration.
     */
    public String timeFormattedForTimerDisplay(Long millis){

        // These locals hide the class constants of the same names. The days value wraps every 365
        // days. A null millis throws on unboxing.
        long second = (millis / 1000) % 60;
        long minute = (millis / (1000 * 60)) % 60;
        long hour = (millis / (1000 * 60 * 60)) % 24;
        long day = (millis / (1000 * 60 * 60 * 24)) % 365;

        String formattedTime;

        if(day >= 1){
            // 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, shown as 1, the day unit, a
            // space, 1, the hour unit, a space, then "01:01".
            formattedTime = day + resources.getString(R.string.time_units_day_short_form) + " " + hour + resources.getString(R.string.time_units_hour_short_form) + " " + addLeadingZeroForOneDigitNumbers(minute) + ":" + addLeadingZeroForOneDigitNumbers(second);
        } else if(hour >= 1){
            formattedTime = hour + resources.getString(R.string.time_units_hour_short_form) + " " + addLeadingZeroForOneDigitNumbers(minute) + ":" + addLeadingZeroForOneDigitNumbers(second);
        }else{
            // Under an hour the minutes are not padded: 125000 ms shows "2:05".
            formattedTime = minute + ":" + addLeadingZeroForOneDigitNumbers(second);
        }

        return formattedTime;
    }

    /**
     * Requires an amount of milliseconds to be displayed and returns a short string for a notification.
     * @param millis Duration to display, in milliseconds.
     * @return Minutes and seconds (e.g. 0:20) under ten minutes, minutes only up to an hour, and hours and days beyond.
     */
    public String timeFormattedForNotification(Long millis){

        // Durations above four times TimeUnit.Year log fifteen error lines, but the value is still
        // formatted.
        if(millis > TimeUnit.Year.getLongMillis()*4){
            for(int i = 0; i<15; i++) {
                LoggingUtilities.LogError("This shouldn't be used here!!!!");
            }
        }

        long second = (millis / 1000) % 60;
        long minute = (millis / (1000 * 60)) % 60;
        long hour = (millis / (1000 * 60 * 60)) % 24;
        long day = (millis / (1000 * 60 * 60 * 24)) % 365;

        String formattedTime;

        // Precision drops as the duration grows: seconds are kept for days, hours show padded
        // minutes only, and ten or more minutes show only minutes.
        if(day >= 1){
            formattedTime = day + resources.getString(R.string.time_units_day_short_form) + " " + hour + resources.getString(R.string.time_units_hour_short_form) + " " + addLeadingZeroForOneDigitNumbers(minute) + ":" + addLeadingZeroForOneDigitNumbers(second);
        } else if(hour >= 1){
            formattedTime = hour + resources.getString(R.string.time_units_hour_short_form) + " " + addLeadingZeroForOneDigitNumbers(minute);
        } else if(minute >= 10){
            // 605000 ms is 10 minutes 5 seconds and shows only 10 plus the minute unit.
            formattedTime = minute + resources.getString(R.string.time_units_minute_short_form);
        }else{
            formattedTime = String.valueOf(minute+":"+addLeadingZeroForOneDigitNumbers(second));
        }

        return formattedTime;
    }

    /**
     * Requires an amount of milliseconds to be displayed and returns a short string for a summary card.
     * @param millis Duration to display, in milliseconds.
     * @return Hours and minutes when at least one hour, otherwise minutes and seconds (e.g. 0:20).
     */
    public String timeFormattedForSummaryCard(Long millis){

        if(millis > TimeUnit.Year.getLongMillis()*4){
            for(int i = 0; i<15; i++) {
                LoggingUtilities.LogError("This shouldn't be used here!!!!");
            }
        }

        long second = (millis / 1000) % 60;
        long minute = (millis / (1000 * 60)) % 60;
        long hour = (millis / (1000 * 60 * 60)) % 24;
        long day = (millis / (1000 * 60 * 60 * 24)) % 365;

        String formattedTime;

        // Hours are taken modulo 24, so 25 hours shows as 1 hour.
        if(hour >= 1){
            // There is no space between the hour unit and the padded minutes: 3900000 ms shows 1,
            // the hour unit, then "05".
            formattedTime = hour + resources.getString(R.string.time_units_hour_short_form) + addLeadingZeroForOneDigitNumbers(minute);
        }else{
            formattedTime = String.valueOf(minute+":"+addLeadingZeroForOneDigitNumbers(second));
        }

        return formattedTime;
    }

    public String relativeTimeToNow(Long millisElapsedSinceEpochAgo){

        return relativeTimeToNow(millisElapsedSinceEpochAgo, System.currentTimeMillis());
    }

    public String relativeTimeToNowMinimumOneMinute(Long millisElapsedSinceEpochAgo){

        // Anything under a minute old, including moments in the future, is shown as exactly one
        // minute.
        if(now() - millisElapsedSinceEpochAgo < TimeUnit.Minute.getLongMillis()){
            return relativeTimeToNow(0l, TimeUnit.Minute.getLongMillis());
        }

        return relativeTimeToNow(millisElapsedSinceEpochAgo, System.currentTimeMillis());
    }

    public String relativeTimeToNow(Long millisElapsedSinceEpochAgo, Long millisElapsedSinceEpochToConvert){

        // Each timestamp is cut to whole seconds before subtracting.
        Long deltaInSecondsLong = (millisElapsedSinceEpochToConvert / 1000) - (millisElapsedSinceEpochAgo / 1000);
        final int deltaInSeconds = deltaInSecondsLong.intValue();

        final int howManyMinutes = (deltaInSeconds/60);
        final int howManyHours = (howManyMinutes/60);
        final int howManyDays = (howManyHours/24);
        final double howManyWeeks = Math.floor((howManyDays/7));
        final double howManyMonths = Math.floor(howManyDays/30.416666);
        final double howManyYears = Math.floor(howManyDays/(365));

        int remainingMinutes = 0;

        String elapsedTimeString;

        // Future moments give a negative delta and also land here, showing "a moment".
        if(howManyMinutes < 1){
            return resources.getString(R.string.time_a_moment);
        }else if(howManyHours < 1){
            // display minutes
            elapsedTimeString = howManyMinutes + resources.getString(R.string.time_units_minute_short_form);
        } else if(howManyDays < 1){
            // 135 minutes shows 2 plus the hour unit, then "15" plus the minute unit. 125 minutes
            // pads its minutes to "05".
            remainingMinutes = howManyMinutes - (60 * howManyHours);

            if(remainingMinutes < 1) {
                // display hours
                elapsedTimeString = howManyHours + resources.getString(R.string.time_units_hour_short_form);
            }else{
                // display hours and minutes (in short form)
                elapsedTimeString = howManyHours + resources.getString(R.string.time_units_hour_short_form) + addLeadingZeroForOneDigitNumbers(remainingMinutes) + resources.getString(R.string.time_units_minute_short_form);
            }
        } else{
            // display days
            elapsedTimeString = daysNoAgoParticle(howManyDays);
        }

        return elapsedTimeString;
    }

    public static String addLeadingZeroForOneDigitNumbers(int minutesOrSeconds){

        String minutesOrSecondsString = Integer.toString(minutesOrSeconds);;
        // Only single characters are padded: 5 gives "05", while -5 and 100 stay unchanged.
        if(minutesOrSecondsString.length() == 1){
            minutesOrSecondsString = "0"+minutesOrSecondsString;
        }
        return minutesOrSecondsString;
    }

    public static String addLeadingZeroForOneDigitNumbers(String minutesOrSeconds){
        // Non-numeric or null input throws.
        Integer minutesOrSecondsInt = Integer.valueOf(minutesOrSeconds);
        return addLeadingZeroForOneDigitNumbers(minutesOrSecondsInt.intValue());
    }

    public static String addLeadingZeroForOneDigitNumbers(Long minutesOrSeconds){
        // A null argument throws on unboxing, and values beyond int range keep only their low 32
        // bits.
        return addLeadingZeroForOneDigitNumbers(minutesOrSeconds.intValue());
    }

    /**
     *
     * @param millis The moment to compare with the current local date.
     * @param displayInLowerCase Whether to return the relative text in lower case.
     * @return A relative date string based on local time and the difference in days with the time provided.
     */
    public String relativeDateToNow(Long millis, boolean displayInLowerCase){
        // Despite its name, startOfEpoch holds the current time and endOfEpoch holds the moment
        // being described.
        DateTime startOfEpoch = new DateTime();
        DateTime endOfEpoch = new DateTime(millis);

        int yearStart = startOfEpoch.getYearOfEra();
        int yearEnd = endOfEpoch.getYearOfEra();

        int dayOfYearStart = startOfEpoch.getDayOfYear();
        int dayOfYearEnd = endOfEpoch.getDayOfYear();

        int differenceInDays = DateUtilities.getDayDifference(startOfEpoch, endOfEpoch);

        String relativeStringToReturn;
        // The branches treat a negative difference as a future moment and a positive one as past.
        if(differenceInDays < -1){
            relativeStringToReturn = this.resources.getQuantityString(R.plurals.time_days_in_future, Math.abs(differenceInDays), Math.abs(differenceInDays));
        }else if(differenceInDays == -1){
            relativeStringToReturn = this.resources.getString(R.string.relative_dates_tomorrow);
        }else if(differenceInDays == 0){
            relativeStringToReturn = this.resources.getString(R.string.relative_dates_today);
        }else if(differenceInDays == 1){
            relativeStringToReturn = this.resources.getString(R.string.relative_dates_yesterday);
        }else if(differenceInDays < 14){
        relativeStringToReturn = this.resources.getQuantityString(R.plurals.time_days_ago, differenceInDays, differenceInDays);
        } else if (differenceInDays < 30){
            // Whole-number division: 20 days gives 2 weeks, 100 days gives 3 months, and 400 days
            // gives 1 year.
            relativeStringToReturn = this.resources.getQuantityString(R.plurals.time_weeks_ago, differenceInDays/7, differenceInDays/7);
        }else if (differenceInDays < 365){
            relativeStringToReturn = this.resources.getQuantityString(R.plurals.time_months_ago, differenceInDays/30, differenceInDays/30);
        }else{
            relativeStringToReturn = this.resources.getQuantityString(R.plurals.time_years_ago, differenceInDays/365, differenceInDays/365);
        }

        // toLowerCase uses the device's default locale.
        return displayInLowerCase ? relativeStringToReturn.toLowerCase() : relativeStringToReturn;
    }

    private String generateLeadingAgoParticle(){

        String agoParticle = resources.getString(R.string.time_ago_preceding_particle_no_capital_letter);

        if(!agoParticle.equals("")){
            agoParticle += " ";
        }
        return agoParticle;
    }

    private String generateEndingAgoParticle(){

        String agoParticle = resources.getString(R.string.time_ago_ending_particle_no_capital_letter);

        if(!agoParticle.equals("")){
            agoParticle = " " + agoParticle;
        }

        return agoParticle;
    }

    public String minuteDifference(int numberOfMinutes){
        // getQuantityString picks the plural form from the count and also formats the count into
        // the text.
        return resources.getQuantityString(R.plurals.time_minutes, numberOfMinutes, numberOfMinutes);
    }

    public String hourDifference(int numberOfHours){
        return resources.getQuantityString(R.plurals.time_hours, numberOfHours, numberOfHours);
    }

    public String dayDifference(int numberOfDays){
        return resources.getQuantityString(R.plurals.time_days, numberOfDays, numberOfDays);
    }

    public String weekDifference(int numberOfWeeks){
        return resources.getQuantityString(R.plurals.time_weeks, numberOfWeeks, numberOfWeeks);
    }

    public String monthDifference(int numberOfMonths){
        return resources.getQuantityString(R.plurals.time_months, numberOfMonths, numberOfMonths);
    }

    public String yearDifference(int numberOfYears){
        return resources.getQuantityString(R.plurals.time_years, numberOfYears, numberOfYears);
    }

    public String minutesAgo(int numberOfMinutes){
        return resources.getQuantityString(R.plurals.time_minutes_ago, numberOfMinutes, numberOfMinutes);
    }

    public String hoursAgo(int numberOfHours){
        return resources.getQuantityString(R.plurals.time_hours_ago, numberOfHours, numberOfHours);
    }

    public String daysAgo(int numberOfDays){
        return resources.getQuantityString(R.plurals.time_days_ago, numberOfDays, numberOfDays);
    }

    /**
     * This uses the same plural resource as dayDifference.
     */
    public String daysNoAgoParticle(int numberOfDays){
        return resources.getQuantityString(R.plurals.time_days, numberOfDays, numberOfDays);
    }

    public String weeksAgo(int numberOfWeeks){
        return resources.getQuantityString(R.plurals.time_weeks_ago, numberOfWeeks, numberOfWeeks);
    }

    public String monthsAgo(int numberOfMonths){
        return resources.getQuantityString(R.plurals.time_months_ago, numberOfMonths, numberOfMonths);
    }

    public String yearsAgo(int numberOfYears){
        return resources.getQuantityString(R.plurals.time_years_ago, numberOfYears, numberOfYears);
    }

    /**
     *
     * @param momentToEvaluate The moment to check.
     * @param momentMillis1 One boundary; the order of the two boundaries doesn't matter.
     * @param momentMillis2 The other boundary.
     *
     * @return Whether the moment lies strictly between the two boundaries.
     */
    public static boolean isMomentBetweenTheseBoundaries(long momentToEvaluate, long momentMillis1, long momentMillis2){
        // Equal boundaries leave nothing strictly between them, so the result is then always
        // false.
        long lowerBoundary = momentMillis1 < momentMillis2 ? momentMillis1 : momentMillis2;
        long upperBoundary = lowerBoundary == momentMillis1 ? momentMillis2 : momentMillis1;
        if( momentToEvaluate > lowerBoundary && momentToEvaluate < upperBoundary){
            return true;
        }
        return false;
    }
}
