/*
 * Carries a list of baby events together with one long timestamp, freshestServerUpdateTimestamp,
 * as a plain mutable holder. The two-argument constructor stores both, keeping the list reference
 * as given. The empty constructor leaves the list null and the timestamp at 0 until the setters
 * run.
 */
package veltarex.sollania.babyevent;

import java.util.List;

public class BabyEventsAndTimestamp {
    private List<BabyEvent> babyEvents;
    private long freshestServerUpdateTimestamp;

    public BabyEventsAndTimestamp(long freshestServerUpdateTimestamp, List<BabyEvent> babyEvents) {
        this.freshestServerUpdateTimestamp = freshestServerUpdateTimestamp;
        this.babyEvents = babyEvents;
    }

    public BabyEventsAndTimestamp() {
    }

    public long getFreshestServerUpdateTimestamp() {
        return freshestServerUpdateTimestamp;
    }

    public void setFreshestServerUpdateTimestamp(long freshestServerUpdateTimestamp) {
        this.freshestServerUpdateTimestamp = freshestServerUpdateTimestamp;
    }

    public List<BabyEvent> getBabyEvents() {
        return babyEvents;
    }

    public void setBabyEvents(List<BabyEvent> babyEvents) {
        this.babyEvents = babyEvents;
    }
}
