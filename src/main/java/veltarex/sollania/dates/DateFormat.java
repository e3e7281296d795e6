/*
 * Pairs each supported full date pattern with a shorter day-and-month pattern that has no year,
 * and maps a stored full pattern string back to its constant.
 */
package veltarex.sollania.dates;

public enum DateFormat {

    YYYY_MM_DD (Constants.YYYY_MM_DD_VALUE, "MM/dd"),
    DD_MM_YYYY(Constants.DD_MM_YYYY_VALUE, "dd/MM"),
    /**
     * YYYY_MM_DD and MM_DD_YYYY share the month-first short pattern "MM/dd".
     */
    MM_DD_YYYY(Constants.MM_DD_YYYY_VALUE, "MM/dd");

    private String longFormat;
    private String shortFormat;

    DateFormat(String longFormat, String shortFormat) {
        this.longFormat = longFormat;
        this.shortFormat = shortFormat;
    }

    public String getLongFormat() {
        return longFormat;
    }

    public String getShortFormat() {
        return shortFormat;
    }

    /**
     * Matches the string exactly against the three full patterns. Any other string, such as
     * "yyyy-MM-dd", gives DD_MM_YYYY. A null argument throws NullPointerException, as a switch on
     * String does.
     */
    public static DateFormat convertToEnum(String fullFormat) {
        switch(fullFormat) {
            case DateFormat.Constants.YYYY_MM_DD_VALUE:
                return YYYY_MM_DD;
            case DateFormat.Constants.DD_MM_YYYY_VALUE:
                return DD_MM_YYYY;
            case DateFormat.Constants.MM_DD_YYYY_VALUE:
                return MM_DD_YYYY;
            default:
                return DD_MM_YYYY;  // Default option
        }
    }

    /**
     * These are compile-time constants, so they can serve as both constructor arguments and case
     * labels.
     */
    private static class Constants {
        public static final String YYYY_MM_DD_VALUE = "yyyy/MM/dd";
        public static final String DD_MM_YYYY_VALUE = "dd/MM/yyyy";
        public static final String MM_DD_YYYY_VALUE = "MM/dd/yyyy";
    }
}
