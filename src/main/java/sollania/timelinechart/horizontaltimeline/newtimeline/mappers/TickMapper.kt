/*
 * Finds the events whose start-to-end span covers a given instant; an event starting or ending
 * exactly at that instant counts as covering it.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.mappers

import veltarex.sollania.babyevent.BabyEvent

class TickMapper {
    fun findEventsAt(time: Long, events: List<BabyEvent>): List<BabyEvent> {
        return events.filter { event ->
            event.contains(time)
        }
    }

    private fun BabyEvent.contains(time: Long) = startTime <= time && endTime >= time
}
