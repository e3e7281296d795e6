/*
 * A checked exception whose only state is the message handed to Exception.
 */
package veltarex.sollania.persistance;

public class PerformanceException extends Exception {

	public PerformanceException(String details) {
		super(details);
	}
}
