/*
 * Narrows baby events by event type. A null list, or one that contains AllEventsSpecialCase, keeps
 * every event; an empty list, or one that contains EmptyEventCard, keeps none.
 */
package veltarex.sollania.activities.main.tabs.reports.TimelineReport.Timeline.converter

import veltarex.sollania.babyevent.BabyEvent
import veltarex.sollania.babyevent.EventType

class BabyEventFilter {
    fun filterEvents(babyEvents: List<BabyEvent>, eventFilter: List<EventType>?): List<BabyEvent> {
        var filteredEvents = babyEvents
        if (eventFilter != null) {
            // EmptyEventCard is checked before AllEventsSpecialCase, so a list that contains both
            // gives an empty result.
            if (eventFilter.isEmpty()) {
                filteredEvents = emptyList()
            } else if (eventFilter.contains(EventType.EmptyEventCard)) {
                filteredEvents = emptyList()
            } else if (!eventFilter.contains(EventType.AllEventsSpecialCase)) {
                filteredEvents = applyFilter(babyEvents, eventFilter)
            }
        }
        return filteredEvents
    }

    private fun applyFilter(babyEvents: List<BabyEvent>, eventFilter: List<EventType>): List<BabyEvent> {
        // Events store their type as an encoded value, so each filter type is turned into its
        // encodedValue before comparing; an event is kept when it matches any of them.
        val encodedEventTypes = eventFilter.map {
            it.encodedValue
        }
        return babyEvents.filter {
            encodedEventTypes.contains(it.eventType)
        }
    }
}
