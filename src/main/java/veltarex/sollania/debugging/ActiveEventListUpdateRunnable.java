/*
 * Stores the BabyEvent list reference given at construction, not a copy, so subclasses' run
 * methods can read it through getBabyEvents.
 */
package veltarex.sollania.debugging;

import veltarex.sollania.babyevent.BabyEvent;

import java.util.List;

public abstract class ActiveEventListUpdateRunnable implements Runnable {
    List<BabyEvent> babyEvents;

    public ActiveEventListUpdateRunnable(List<BabyEvent> babyEvents) {
        this.babyEvents = babyEvents;
    }

    public List<BabyEvent> getBabyEvents() {
        return babyEvents;
    }
}
