/*
 * Holds a weight as pounds plus ounces, given separately or split from decimal pounds.
 */
package veltarex.sollania.babyevent;

public class ImperialSystemWeight {
    double pounds;
    double ounces;

    public ImperialSystemWeight(double pounds, double ounces) {
        this.pounds = pounds;
        this.ounces = ounces;
    }

    public double getPounds() {
        return pounds;
    }

    public double getOunces() {
        return ounces;
    }

    public ImperialSystemWeight(double totalPounds) {
        // The cast truncates toward zero, so 7.25 gives 7 pounds and 0.25 * 16 = 4 ounces.
        this.pounds = (int)totalPounds;
        double decimalPart = totalPounds - pounds;
        this.ounces = decimalPart * 16;
    }
}
