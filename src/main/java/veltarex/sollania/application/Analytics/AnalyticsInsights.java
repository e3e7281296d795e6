/*
 * Decides whether tracking happens; this shouldTrack returns true on every call.
 */
package veltarex.sollania.application.Analytics;

public class AnalyticsInsights {
    public boolean shouldTrack() {
        return true;
    }
}
