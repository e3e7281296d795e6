/*
 * Serializable holder for summary-card captions keyed by event type. The map is created on first
 * access, so the getters never see a null map, and each getter returns null when its key was never
 * set. toString joins the values with no separator, in HashMap's unspecified iteration order.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater;

import veltarex.sollania.babyevent.EventType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SummaryCardUpdatedText implements Serializable {

    private Map<EventType, String> textMap;

    public Map<EventType, String> getTextMap() {
        if (textMap == null) {
            textMap = new HashMap<>();
        }
        return textMap;
    }

    public String getFeedText() {
        return getTextMap().get(EventType.Feeding);
    }

    public String getSleepText() {
        return getTextMap().get(EventType.Sleep);
    }

    public String getDiaperText() {
        return getTextMap().get(EventType.Diaper);
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (EventType key : getTextMap().keySet()) {
            stringBuffer.append(getTextMap().get(key));
        }
        return stringBuffer.toString();
    }
}
