/*
 * Gives every call site one static logging entry point. Discrete methods forward to LogInfo only
 * when C.showVerboseLogs is set, and VeryDiscrete methods only when C.showVeryVerboseLogs is set.
 * Since LogInfo and LogError have empty bodies, the flags only decide whether forwarding and
 * argument building happen.
 */
package veltarex.sollania.utilities;

import android.util.Log;

import veltarex.sollania.constants.C;

// Log output is disabled; the logging methods are kept as no-ops.
@SuppressWarnings("SameParameterValue")
public class LoggingUtilities {

    public static void QuickLog(String info) {
    }

    public static void LogInfo(String info) {
    }

    public static void LogInfo(String tag, String info) {
    }

    public static void LogInfo(Exception e) {
    }

    public static void LogError(String tag, Exception e) {
    }

    public static void LogError(Throwable error) {
    }

    /**
     * Uses the fixed tag "DiscreteLog" when no tag is given.
     */
    public static void DiscreteLog(String info) {
        if (C.showVerboseLogs) {
            LoggingUtilities.LogInfo("DiscreteLog", info);
        }
    }


    public static void DiscreteLog(String tag, String info) {
        if (C.showVerboseLogs) {
            LoggingUtilities.LogInfo(tag, info);
        }
    }

    public static void DiscreteLog(Exception e) {
        if (C.showVerboseLogs) {
            LoggingUtilities.LogInfo(e);
        }
    }

    /**
     * Error text is forwarded to LogInfo under the tag "DiscreteErrorLog", not to LogError.
     */
    public static void DiscreteErrorLog(String error) {
        if (C.showVerboseLogs) {
            LoggingUtilities.LogInfo("DiscreteErrorLog", error);
        }
    }

    public static void DiscreteErrorLog(Exception e) {
        if (C.showVerboseLogs) {
            // The stack trace string is built only when the verbose flag is on, which avoids that
            // work otherwise.
            LoggingUtilities.LogInfo("DiscreteErrorLog", Log.getStackTraceString(e));
        }
    }

    public static void DiscreteErrorLog(String tag, String error) {
        if (C.showVerboseLogs) {
            LoggingUtilities.LogInfo(tag, error);
        }
    }

    /**
     * Gated by the separate very-verbose flag, independent of showVerboseLogs.
     */
    public static void VeryDiscreteLog(String info) {
        if (C.showVeryVerboseLogs) {
            LoggingUtilities.LogInfo("VeryDiscreteLog", info);
        }
    }

    public static void VeryDiscreteLog(String tag, String info) {
        if (C.showVeryVerboseLogs) {
            LoggingUtilities.LogInfo(tag, info);
        }
    }

    public static void LogError(String tag, String error) {
    }

    public static void LogError(String error) {
    }

    public static void LogErrorMultiple(String error) {
    }

    public static void printCurrentStackTrace() {
    }
}
