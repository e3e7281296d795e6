package veltarex.sollania.utilities;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.baby.Baby;

import org.joda.time.DateTime;

public class AgeUtilities {

    /**
     * @param context an application context, used to access resources
     * @param babyDateOfBirthMillis the baby's date of birthm in milliseconds
     * @return in human readable form: days, weeks, months or years'
     */
    public static String getAge(final Context context, final long babyDateOfBirthMillis){
        // Negative when the birth date falls on a later calendar day than today.
        final int totalNumberOfDays = veltarex.sollania.utilities.DateUtilities.getDayDifference(System.currentTimeMillis(), babyDateOfBirthMillis);

        if (totalNumberOfDays < 0){
            return context.getResources().getString(R.string.misc_age_unborn);
        }

        final int years = totalNumberOfDays / 365;
        // Weeks are the remainder within the year and days the remainder within the week. For
        // example, 20 days gives 2 weeks and 6 days; 400 days gives 5 weeks and 1 day.
        final int weeks = (totalNumberOfDays % 365) / 7;
        final int days = totalNumberOfDays % 7;

        if (totalNumberOfDays == 0) {
            return context.getResources().getString(R.string.misc_age_newborn);
        } else if (totalNumberOfDays < 7 ){
            return context.getResources().getQuantityString(R.plurals.time_days, totalNumberOfDays, totalNumberOfDays );
        } else {
            final DateTime babyDateOfBirth = new DateTime(babyDateOfBirthMillis);
            final DateTime now = new DateTime();

            // Months are counted by calendar month. A month only counts once its day of month is
            // reached: born on the 15th, on the 10th two calendar months later gives 1 month.
            final int babyDobAsMonths = babyDateOfBirth.getYearOfEra() * 12 + babyDateOfBirth.getMonthOfYear();
            int nowAsMonths = now.getYearOfEra() * 12 + now.getMonthOfYear();

            final int babyDobAsDay = babyDateOfBirth.getDayOfMonth();
            final int nowAsDay = now.getDayOfMonth();
            int microMonthAdjustment = 0;
            if (nowAsDay < babyDobAsDay){
                microMonthAdjustment = -1;
            }

            final int totalNumberOfMonths = nowAsMonths - babyDobAsMonths + microMonthAdjustment;

            // When the day of month matches, the week/day labels are skipped and a month or year
            // label is used.
            if (babyDobAsDay == nowAsDay) {
                //shortcut, 0 weeks, 5 days = 1 month if there is no day difference
            } else {
                // Below 185 days, whole weeks show as weeks only, e.g. 14 days gives "2 weeks".
                if (days == 0 && totalNumberOfDays < 185) {
                    // shortcut, a whole number of weeks is displayed as weeks only
                    return context.getResources().getQuantityString(R.plurals.time_weeks, weeks, weeks);
                } else if (days == 0 || totalNumberOfMonths >= 6) {
                    // Nothing, neither do we want to display '6 months, 0 weeks'.
                } else {
                    // Weeks and days get displayed while under 6 months

                    return context.getResources().getQuantityString(R.plurals.time_weeks, weeks, weeks)
                            + ", " + context.getResources().getQuantityString(R.plurals.time_days, days, days);
                }
            }

            // Exact multiples of 12 months show as years, e.g. 24 months gives 2 years.
            if (totalNumberOfMonths % 12 == 0) {
                return context.getResources().getQuantityString(R.plurals.time_years, totalNumberOfMonths / 12, totalNumberOfMonths / 12);
            } else {
                return context.getResources().getQuantityString(R.plurals.time_months, totalNumberOfMonths, totalNumberOfMonths);
            }
        }
    }


    /**
     * Will return the age range (1 or 2) that is most appropriate in charts.
     * @param babyDateOfBirthMillis the baby's date of birth in milliseconds
     * @return 1 or 2, the optimal age range to use in graphs
     */
    public static int getDefaultAgeRangeForCharts(long babyDateOfBirthMillis){
        // TODO test this
        final int totalNumberOfDays = veltarex.sollania.utilities.DateUtilities.getDayDifference(System.currentTimeMillis(), babyDateOfBirthMillis);

        // 365 or more counted days selects range 2, anything less range 1.
        if (totalNumberOfDays >= 365){
            return 2;
        } else {
            return 1;
        }
    }

    public static int getDefaultAgeRangeForCharts(Baby baby){
        // TODO test this
        if (baby == null){
            // With no baby, the wider range 2 is used.
            return 2;
        }

        final int totalNumberOfDays = veltarex.sollania.utilities.DateUtilities.getDayDifference(System.currentTimeMillis(), baby.getDateOfBirthMillis());

        if (totalNumberOfDays >= 365){
            return 2;
        } else {
            return 1;
        }
    }

    public static int getBabyAgeDays(Baby baby) {

        // Same day count as getDayDifference; baby must not be null.
        return veltarex.sollania.utilities.DateUtilities.getDayDifference(new DateTime(), new DateTime(baby.getDateOfBirthMillis()));
    }
}
