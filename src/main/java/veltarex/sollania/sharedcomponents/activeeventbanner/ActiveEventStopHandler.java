/*
 * Callback that hands a stopped event back to be placed into a card.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import veltarex.sollania.babyevent.BabyEvent;

public interface ActiveEventStopHandler {

    void insertBabyEventIntoAppropriateCardAndUpdateWall(final BabyEvent eventToInsert);
}
