/*
 * Common contract for log entries: a millisecond timestamp, plus a shared empty-string default.
 */
package veltarex.sollania.application.Logging;

public interface LogEntry {
    String EMPTY_STRING = "";

    long getTimeStamp();
}
