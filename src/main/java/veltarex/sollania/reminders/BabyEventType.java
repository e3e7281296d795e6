/*
 * Kinds of baby event: feeding, sleep, diaper and measurement.
 */
package veltarex.sollania.reminders;

public enum BabyEventType {
    FEED, SLEEP, DIAPER, MEASURE;

}
