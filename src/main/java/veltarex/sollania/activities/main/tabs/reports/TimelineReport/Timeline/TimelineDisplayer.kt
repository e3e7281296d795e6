/*
 * Rebuilds a timeline view from baby events. It filters the events by the allowed types, then
 * builds a converter from the day count and the user's purchase status. Finally it installs a new
 * TimelinesGroupAdapter with the converter, the filtered events, a TickMapper and the click
 * listener.
 */
package veltarex.sollania.activities.main.tabs.reports.TimelineReport.Timeline

import sollania.timelinechart.horizontaltimeline.newtimeline.converter.BabyEventsConverter
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.ColorMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.DateMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.TickMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupAdapter
import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupView

import veltarex.sollania.activities.main.MainActivity
import veltarex.sollania.activities.main.tabs.reports.TimelineReport.Timeline.converter.BabyEventFilter
import veltarex.sollania.babyevent.BabyEvent
import veltarex.sollania.babyevent.EventType

class TimelineDisplayer(private val parentActivity: MainActivity,
                        private val onTickClickListener: TimelinesGroupAdapter.OnTickClickListener,
                        private val timelineView: TimelinesGroupView,
                        private val eventFilter: BabyEventFilter) {

	/**
	 * Each call replaces the view's adapter with a new one. A null allowedEvents leaves the events
	 * unfiltered.
	 */
	fun refreshTimeline(babyEvents: List<BabyEvent>,
	                    allowedEvents: List<EventType>?,
	                    daysToDisplay: Int) {
		val converter = BabyEventsConverter(
				parentActivity,
				DateMapper(),
				ColorMapper(parentActivity),
				isAwesomeUser(),
				daysToDisplay)
		timelineView.setAdapter(TimelinesGroupAdapter(
				converter,
				eventFilter.filterEvents(babyEvents, allowedEvents),
				TickMapper(),
				onTickClickListener))
	}

	/**
	 * The purchase status is read again on every refresh, so a change shows up the next time the
	 * timeline is refreshed.
	 */
	private fun isAwesomeUser(): Boolean {
		val application = parentActivity.getSollaNiaApplication()
		return application.getPermissionAuthority().hasUserPurchasedAwesomeVersion()
	}
}
