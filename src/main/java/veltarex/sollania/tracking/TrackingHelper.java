package veltarex.sollania.tracking;

import java.io.Serializable;

/**
 * The analytics event (category, action, label, value) that a screen or notification reports when
 * it is opened. Serializable: it travels in intent extras and inside NotificationContent.
 */
public class TrackingHelper implements Serializable {

    private String trackingCategory;
    private String trackingAction;
    private String trackingLabel;
    private Long trackingValue;

    public TrackingHelper() {
    }

    public TrackingHelper(String trackingCategory, String trackingAction) {
        this.trackingCategory = trackingCategory;
        this.trackingAction = trackingAction;
    }

    public String getTrackingCategory() {
        return trackingCategory;
    }

    public void setTrackingCategory(String trackingCategory) {
        this.trackingCategory = trackingCategory;
    }

    public String getTrackingAction() {
        return trackingAction;
    }

    public void setTrackingAction(String trackingAction) {
        this.trackingAction = trackingAction;
    }

    public String getTrackingLabel() {
        return trackingLabel;
    }

    public void setTrackingLabel(String trackingLabel) {
        this.trackingLabel = trackingLabel;
    }

    public Long getTrackingValue() {
        return trackingValue;
    }
}
