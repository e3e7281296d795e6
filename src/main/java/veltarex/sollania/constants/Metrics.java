/*
 * Multiplication factors for unit conversion; each pair is reciprocal, e.g. 10 cm × 0.3937007 ≈
 * 3.937 inches.
 */
package veltarex.sollania.constants;

public class Metrics {

	// 1 inch = 2.54 cm
	public final static double CENTIMETER_TO_INCH_RATIO = 0.3937007;
	public final static double INCH_TO_CENTIMETER_RATIO = 2.5400005638801253;


	// 2.2 pounds for 1 kilogram
	public final static double KILO_TO_POUND_RATIO = 2.20462262185;
	public final static double POUND_TO_KILO_RATIO = 0.4535923699997481;

}
