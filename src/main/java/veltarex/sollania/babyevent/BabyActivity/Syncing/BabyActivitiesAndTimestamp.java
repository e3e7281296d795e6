/*
 * Carries a batch of baby activities together with the freshest server update timestamp and the
 * batch size. The no-argument constructor leaves the list null and both numbers zero.
 */
package veltarex.sollania.babyevent.BabyActivity.Syncing;

import veltarex.sollania.babyevent.BabyActivity.BabyActivity;

import java.util.List;

public class BabyActivitiesAndTimestamp {
    private long freshestServerUpdateTimestamp;
    private int eventCount;
    private List<BabyActivity> babyActivities;

    public BabyActivitiesAndTimestamp(long freshestServerUpdateTimestamp, List<BabyActivity> babyActivities) {
        this.freshestServerUpdateTimestamp = freshestServerUpdateTimestamp;
        this.babyActivities = babyActivities;
        // The count is taken only here, so setBabyActivities leaves it unchanged; a null list
        // throws NullPointerException.
        this.eventCount = babyActivities.size();
    }

    public BabyActivitiesAndTimestamp() {
    }

    public int getEventCount() {
        return eventCount;
    }

    public long getFreshestServerUpdateTimestamp() {
        return freshestServerUpdateTimestamp;
    }

    public void setFreshestServerUpdateTimestamp(long freshestServerUpdateTimestamp) {
        this.freshestServerUpdateTimestamp = freshestServerUpdateTimestamp;
    }

    public List<BabyActivity> getBabyActivities() {
        return babyActivities;
    }

    public void setBabyActivities(List<BabyActivity> babyActivities) {
        this.babyActivities = babyActivities;
    }
}
