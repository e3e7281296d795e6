/*
 * Declares an empty timeline data point type with no fields or behavior.
 */
package veltarex.sollania.babyevent.Timeline;

public class TimelineDataPoint {
}
