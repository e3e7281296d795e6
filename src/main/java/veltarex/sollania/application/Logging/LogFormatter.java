/*
 * Builds a bug report string from lifecycle and tracking entries, using <br /> tags as line
 * breaks. It clones both lists and prints each entry as a clock time, its age and its details. It
 * then appends the report time and how long before it the last entry of each list was recorded.
 * makeTimeStamp does all the time formatting, and each call reads the clock again.
 */
package veltarex.sollania.application.Logging;

import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.ReflectionUtils;

import java.util.List;

import org.joda.time.DateTime;

public class LogFormatter {
    public static final String DOUBLE_LINE_BREAK = "<br /><br />";
    public static final String LINE_BREAK = "<br />";

    public static String makePrettyBugReport(List<LifecycleLogEntry> lifecycleLogEntries, List<TrackingLogEntry> trackingLogEntries) {
        // Read once so the "Issue happened at" line and both gap figures share one reference time;
        // makeTimeStamp reads the clock again for each entry's age, so ages can differ from the
        // gaps by a few milliseconds.
        long timeOfBugReport = System.currentTimeMillis();
        // The report reads these results, not the arguments; a null result goes to the else
        // branches below, which print a placeholder instead of entries.
        List<LifecycleLogEntry> safeLifecycleLogEntries = ReflectionUtils.clone(lifecycleLogEntries);
        List<TrackingLogEntry> safeTrackingLogEntry = ReflectionUtils.clone(trackingLogEntries);

        StringBuilder reportBuilder = new StringBuilder();

        reportBuilder.append(DOUBLE_LINE_BREAK);

        // Create lifecycle StringBuilder
        reportBuilder.append("Lifecycle preceding issue: ").append(LINE_BREAK);
        if (safeLifecycleLogEntries != null) {
            for (LifecycleLogEntry lifecycleLogEntry : safeLifecycleLogEntries) {
                reportBuilder.append(
                        makeTimeStamp(lifecycleLogEntry.getTimeStamp())
                                + ":   "
                                + lifecycleLogEntry.getEntity() + " "
                                + lifecycleLogEntry.getLifeCycle()
                );
                reportBuilder.append(LINE_BREAK);
            }
        } else {
            reportBuilder.append("Lifecycle is somehow empty");
        }

        reportBuilder.append(DOUBLE_LINE_BREAK);

        // Create tracking StringBuilder
        reportBuilder.append("Actions preceding issue: ").append(LINE_BREAK);
        if (safeTrackingLogEntry != null) {
            for (TrackingLogEntry trackingLogEntry : safeTrackingLogEntry) {
                try {
                    // Action, label and value each appear after "  --- " only when they are
                    // non-null and non-empty; category is concatenated as is, so a null category
                    // prints as "null".
                    reportBuilder.append(
                            makeTimeStamp(trackingLogEntry.getTimeStamp()) + ":   " +
                                    trackingLogEntry.getCategory() +
                                    (trackingLogEntry.getAction() != null && !trackingLogEntry.getAction().isEmpty() ? "  --- " + trackingLogEntry.getAction() : "") +
                                    (trackingLogEntry.getLabel() != null && !trackingLogEntry.getLabel().isEmpty() ? "  --- " + trackingLogEntry.getLabel() : "") +
                                    (trackingLogEntry.getValue() != null && !trackingLogEntry.getValue().isEmpty() ? "  --- " + trackingLogEntry.getValue() : "")
                    );
                    reportBuilder.append(LINE_BREAK);
                } catch (Exception e) {
                    LoggingUtilities.LogError(e);
                }
            }
        } else {
            reportBuilder.append("No tracked actions were created yet");
        }

        reportBuilder.append(DOUBLE_LINE_BREAK);

        reportBuilder.append("Issue happened at: " + makeTimeStamp(timeOfBugReport)).append(LINE_BREAK);

        // The last element is treated as the latest event, so lists are expected in time order;
        // for example, a report time of 10,000 and a last timestamp of 7,500 prints 2500. An empty
        // list prints no gap line.
        if (safeLifecycleLogEntries != null && safeLifecycleLogEntries.size() > 0) {
            LifecycleLogEntry lastLifecycleEntry = safeLifecycleLogEntries.get(safeLifecycleLogEntries.size() - 1);
            reportBuilder.append("milliseconds between issue and last recorded lifecycle event: " + (timeOfBugReport - lastLifecycleEntry.getTimeStamp()));
        }
        if (safeTrackingLogEntry != null && safeTrackingLogEntry.size() > 0) {
            TrackingLogEntry lastTrackingLogEntry = safeTrackingLogEntry.get(safeTrackingLogEntry.size() - 1);
            reportBuilder.append(LINE_BREAK + "milliseconds between issue and last recorded event: " + (timeOfBugReport - lastTrackingLogEntry.getTimeStamp()));
        }

        reportBuilder.append(DOUBLE_LINE_BREAK);

        return reportBuilder.toString();
    }

    /**
     * Returns HH:mm:ss.SSS in Joda's default time zone plus the age. An entry 7,400 ms old gives "
     * (7 seconds ago)" through integer division, while an age of 5,000 ms or less stays in
     * milliseconds, e.g. "  (5000 ms ago)".
     */
    private static String makeTimeStamp(long actionTimeStamp) {
        long timeBetweenReportAndAction = System.currentTimeMillis() - actionTimeStamp;
        String timeBetweenReportAndActionReadable = "  ({})".replace("{}", timeBetweenReportAndAction > (5 * 1000) ? timeBetweenReportAndAction / 1000 + " seconds ago" : timeBetweenReportAndAction + " ms ago");
        return new DateTime(actionTimeStamp).toString("HH:mm:ss.SSS") + timeBetweenReportAndActionReadable;
    }
}
