/*
 * Contract for a banner showing ongoing events: replace the whole list, or update or remove one
 * event.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import veltarex.sollania.babyevent.BabyEvent;

import java.util.List;

public interface OngoingEventBanner {

    void updateListOngoingEvents(List<BabyEvent> ongoingEvents);

    void updateOngoingEvent(BabyEvent updatedBabyEvent);

    void deleteOngoingEvent(BabyEvent deletedBabyEvent);
}
