/*
 * Mutable holder for one checklist row: the display label, the completion flag, the intent a tap
 * should start, and an optional preferences key and tracking fields. The setters for label,
 * completion and preferences key return this so that calls can be chained, while the other setters
 * return void. The builders in this package set only the label, completion and intent.
 */
package veltarex.sollania.sharedcomponents.retention;

import android.content.Intent;

public class RetentionChecklistItem {
    private String label;
    private String itemSharedPreferencesKey;
    /**
     * Defaults to false, so a new item counts as incomplete until setItemCompleted is called.
     */
    private boolean itemCompleted;
    private Intent intentWhenRowIsClicked;
    private String trackingCategory;
    private String trackingAction;
    private String trackingLabel;
    /**
     * A boxed Long, so null can stand for no tracking value.
     */
    private Long trackingValue;

    public String getLabel() {
        return label;
    }

    public RetentionChecklistItem setLabel(final String label) {
        this.label = label;
        return this;
    }

    public String getItemSharedPreferencesKey() {
        return itemSharedPreferencesKey;
    }

    public RetentionChecklistItem setItemSharedPreferencesKey(final String itemSharedPreferencesKey) {
        this.itemSharedPreferencesKey = itemSharedPreferencesKey;
        return this;
    }

    public boolean isItemCompleted() {
        return itemCompleted;
    }

    public RetentionChecklistItem setItemCompleted(final boolean itemCompleted) {
        this.itemCompleted = itemCompleted;
        return this;
    }

    public Intent getIntentWhenRowIsClicked() {
        return intentWhenRowIsClicked;
    }

    public void setIntentWhenRowIsClicked(final Intent intentWhenRowIsClicked) {
        this.intentWhenRowIsClicked = intentWhenRowIsClicked;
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

    public void setTrackingValue(Long trackingValue) {
        this.trackingValue = trackingValue;
    }
}
