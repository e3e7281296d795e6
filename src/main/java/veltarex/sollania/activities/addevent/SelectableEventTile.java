/*
 * Holds one activity type together with a flag saying whether it is active, as a plain mutable
 * value with chaining setters.
 */
package veltarex.sollania.activities.addevent;

import veltarex.sollania.babyevent.BabyActivity.ActivityType;

public class SelectableEventTile {
    ActivityType activityType;
    boolean isActivityActive;

    public SelectableEventTile() {
    }

    public SelectableEventTile(ActivityType activityType, boolean isActivityActive) {
        this.activityType = activityType;
        this.isActivityActive = isActivityActive;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    /**
     * Returns this instance so setters can be chained, e.g. new
     * SelectableEventTile().setActivityType(t).setActivityActive(true).
     */
    public SelectableEventTile setActivityType(ActivityType activityType) {
        this.activityType = activityType;
        return this;
    }

    public boolean isActivityActive() {
        return isActivityActive;
    }

    public SelectableEventTile setActivityActive(boolean activityActive) {
        isActivityActive = activityActive;
        return this;
    }
}
