/*
 * Rounds by scaling: round(1.25, 1) scales to 12.5, rounds to 13, giving 1.3.
 */
package veltarex.sollania.utilities;

public class NumberUtilities {

    public static double round(double value, Integer places) {
        double p = Math.pow(10, (double) places);
        return (double) Math.round(value * p) / p;
    }
}
