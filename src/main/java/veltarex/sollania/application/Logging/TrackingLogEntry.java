/*
 * Records one tracked user action: a category plus optional action, label and value, with the
 * screen name and a millisecond timestamp. Every constructor except the no-argument one chains to
 * the six-argument one and fills omitted strings with LogEntry.EMPTY_STRING, which LogFormatter
 * leaves out of the report line. The two shortest forms timestamp the entry with
 * KotlinTimeUtilities.now() at construction. The other chained forms take the timestamp from the
 * caller.
 */
package veltarex.sollania.application.Logging;

import veltarex.sollania.utilities.KotlinTimeUtilities;

public class TrackingLogEntry implements LogEntry {

    String screen;//Name of the screen when this entry was created

    String category;
    long timeStamp;
    String action;
    String label;
    String value;

    /**
     * Leaves every string null and timeStamp zero; screen has no setter, so it stays null on this
     * path.
     */
    public TrackingLogEntry() {
    }

    public TrackingLogEntry(String screen, long timeStamp, String category, String action, String label, String value) {
        this.screen = screen;
        this.category = category;
        this.timeStamp = timeStamp;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public TrackingLogEntry(String screen, long timeStamp, String category, String action, String label) {
        this(screen, timeStamp, category, action, label, LogEntry.EMPTY_STRING);
    }

    public TrackingLogEntry(String screen, long timeStamp, String category, String action) {
        this(screen, timeStamp, category, action, LogEntry.EMPTY_STRING, LogEntry.EMPTY_STRING);
    }

    public TrackingLogEntry(String screen, long timeStamp, String category) {
        this(screen, timeStamp, category, LogEntry.EMPTY_STRING, LogEntry.EMPTY_STRING, LogEntry.EMPTY_STRING);
    }

    /**
     * Takes an explicit timestamp and sets screen to empty, unlike the category-first forms below,
     * which stamp the current time.
     */
    public TrackingLogEntry(long timeStamp, String category, String action) {
        this(LogEntry.EMPTY_STRING, timeStamp, category, action, LogEntry.EMPTY_STRING, LogEntry.EMPTY_STRING);
    }

    public TrackingLogEntry(String category, String action) {
        this(LogEntry.EMPTY_STRING, KotlinTimeUtilities.now(), category, action, LogEntry.EMPTY_STRING, LogEntry.EMPTY_STRING);
    }

    public TrackingLogEntry(String category) {
        this(LogEntry.EMPTY_STRING, KotlinTimeUtilities.now(), category, LogEntry.EMPTY_STRING, LogEntry.EMPTY_STRING, LogEntry.EMPTY_STRING);
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Includes screen, which LogFormatter's report line never prints.
        return "TrackingLogEntry{" +
                "action='" + action + '\'' +
                ", timeStamp=" + timeStamp +
                ", category='" + category + '\'' +
                ", label='" + label + '\'' +
                ", value='" + value + '\'' +
                ", screen='" + screen + '\'' +
                '}';
    }
}
