package veltarex.sollania.utilities;

import android.util.Log;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.crashorbug.IssueType;

/**
 * Reports a problem: one the app caught and recovers from, or a crash. The main version keeps no
 * bug table and its server API has no bug endpoint, so the report goes to the error log, with its
 * type, the optional description and the stack trace.
 */
public final class BugReportUtilities {

    public static void saveBugAndSendIt(SollaNiaApplication application, Throwable exception, IssueType issueType) {
        saveBugAndSendIt(application, exception, null, issueType);
    }

    public static void saveBugAndSendIt(SollaNiaApplication application, Throwable exception, String description, IssueType issueType) {
        LoggingUtilities.LogError("BugReport",
                issueType + (description != null ? ": " + description : "") + "\n" + Log.getStackTraceString(exception));
    }
}
