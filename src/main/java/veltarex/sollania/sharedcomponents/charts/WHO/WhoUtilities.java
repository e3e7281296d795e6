/*
 * Week-count constants and a list of week indices for charts covering up to three years, plus a
 * helper that scales a table of doubles by a ratio. The observation totals build on each other in
 * declaration order, and the month list reuses the same 52-week offset per year.
 */
package veltarex.sollania.sharedcomponents.charts.WHO;

import java.util.ArrayList;
import java.util.Arrays;

public class WhoUtilities {
    /**
     * Year one counts 53 observations and each later year adds 52, so two years give 105 and three
     * give 157.
     */
    public static int NUMBER_OF_OBSERVATIONS_IN_YEAR_ONE = 53;
    /**
     * Must stay above the totals and the list that read it, since a static initializer may not
     * name a later static field.
     */
    private static int WEEKS_IN_A_YEAR = 52;

    //TODO: This can be turned into a static method that receives boolean TwoYears, ThreeYears..
    public static int OBSERVATIONS_IN_FIRST_TWO_YEARS = NUMBER_OF_OBSERVATIONS_IN_YEAR_ONE + WEEKS_IN_A_YEAR;
    public static int OBSERVATIONS_IN_FIRST_THREE_YEARS = OBSERVATIONS_IN_FIRST_TWO_YEARS + WEEKS_IN_A_YEAR;


    /**
     * Twelve ascending weeks per year, repeated with offsets 52 and 104: 36 entries from 4 to 156,
     * e.g. year three's sixth is 26 + 104 = 130.
     */
    public static ArrayList<Integer> weeksThatAreMonths = new ArrayList<Integer>(
            Arrays.asList(4,
                    9,
                    13,
                    17,
                    22,
                    26,
                    30,
                    35,
                    39,
                    43,
                    48,
                    52,
                    WEEKS_IN_A_YEAR + 4,
                    WEEKS_IN_A_YEAR + 9,
                    WEEKS_IN_A_YEAR + 13,
                    WEEKS_IN_A_YEAR + 17,
                    WEEKS_IN_A_YEAR + 22,
                    WEEKS_IN_A_YEAR + 26,
                    WEEKS_IN_A_YEAR + 30,
                    WEEKS_IN_A_YEAR + 35,
                    WEEKS_IN_A_YEAR + 39,
                    WEEKS_IN_A_YEAR + 43,
                    WEEKS_IN_A_YEAR + 48,
                    WEEKS_IN_A_YEAR + 52,
                    4 + WEEKS_IN_A_YEAR*2,
                    9 + WEEKS_IN_A_YEAR*2,
                    13 + WEEKS_IN_A_YEAR*2,
                    17 + WEEKS_IN_A_YEAR*2,
                    22 + WEEKS_IN_A_YEAR*2,
                    26 + WEEKS_IN_A_YEAR*2,
                    WEEKS_IN_A_YEAR*2 + 30,
                    WEEKS_IN_A_YEAR*2 + 35,
                    39 + WEEKS_IN_A_YEAR*2,
                    43 + WEEKS_IN_A_YEAR*2,
                    48 + WEEKS_IN_A_YEAR*2,
                    52 + WEEKS_IN_A_YEAR*2
            )
    );

    /**
     * Returns a new table holding each value of the given one multiplied by the ratio, e.g. a
     * kilogram table times Metrics.KILO_TO_POUND_RATIO gives the same curve in pounds.
     */
    static double[] convertTable(double[] table, double ratio) {
        // Fresh array of equal length, so the input is left unchanged; an empty table yields an
        // empty result.
        double[] converted = new double[table.length];

        for (int i = 0; i < table.length; i++) {
            converted[i] = table[i] * ratio;
        }

        return converted;
    }
}
