/*
 * Mutable holder of one BabyEvent each for feeding, sleep and diaper, filled through the
 * constructor or replaced one by one through setters; it covers three of the four event kinds.
 */
package veltarex.sollania.reminders;

import veltarex.sollania.babyevent.BabyEvent;

public class ThreeLatestBabyEvents {

    /**
     * Package-private, so code in this package can change the fields directly; nothing rejects
     * null.
     */
    BabyEvent latestFeeding;
    BabyEvent latestSleep;
    BabyEvent latestDiaper;

    public ThreeLatestBabyEvents(BabyEvent latestFeeding, BabyEvent latestSleep, BabyEvent latestDiaper) {
        this.latestFeeding = latestFeeding;
        this.latestSleep = latestSleep;
        this.latestDiaper = latestDiaper;
    }

    public BabyEvent getLatestFeeding() {
        return latestFeeding;
    }

    public void setLatestFeeding(BabyEvent latestFeeding) {
        this.latestFeeding = latestFeeding;
    }

    public BabyEvent getLatestSleep() {
        return latestSleep;
    }

    public void setLatestSleep(BabyEvent latestSleep) {
        this.latestSleep = latestSleep;
    }

    public BabyEvent getLatestDiaper() {
        return latestDiaper;
    }

    public void setLatestDiaper(BabyEvent latestDiaper) {
        this.latestDiaper = latestDiaper;
    }
}
