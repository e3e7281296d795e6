/*
 * Turns a list of baby events into one timeline model per displayed day, newest day first, each
 * holding coloured ticks for the part of every event that falls on that day. convert records the
 * current time, builds the empty day models from it, then clips and spreads each event across the
 * days it touches. Events without an end time are given a fifteen-minute end in place, which
 * changes the caller's objects.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.converter

import android.content.Context

import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.ColorMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.DateMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel.Tick
import sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel.TimelineModel

import veltarex.sollania.R
import veltarex.sollania.babyevent.BabyEvent
import veltarex.sollania.constants.C
import veltarex.sollania.utilities.DateUtilities

class BabyEventsConverter(private val context: Context,
                          private val dateMapper: DateMapper,
                          private val colorMapper: ColorMapper,
                          private val isAwesomeUser: Boolean,
                          private val numberOfDaysToDisplay: Int) {

    fun convert(babyEvents: List<BabyEvent>): List<TimelineModel> {
        now = System.currentTimeMillis()

        val models = createModels()

        assignEventsToModels(babyEvents, models)

        return models
    }

    /**
     * Zero until convert runs; every date helper below measures days from this value, so it must
     * be set before createModels or any index lookup.
     */
    private var now: Long = 0

    private fun createModels(): List<TimelineModel> {
        // A model's list index equals its days ago: index 0 is today and the last index is the
        // oldest day. For a user who is not awesome this is 0 until 6, so six models.
        val countsPerDay = (0 until getDaysToDisplay())

        return countsPerDay.map { daysAgo ->
            createModelForDay(daysAgo)
        }
    }

    private fun createModelForDay(daysAgo: Int): TimelineModel {
        val theDay = DateUtilities.daysAgo(daysAgo, now)
        val isToday = isToday(daysAgo)
        val isLocked = isLocked(daysAgo)
        val dayOfMonth = dateMapper.getDayOfMonth(theDay)
        val dayName = getDayName(theDay, isToday)
        val startOfDay = DateUtilities.getStartOfDay(theDay)
        val endOfDay = DateUtilities.getEndOfDay(theDay)

        return TimelineModel(dayOfMonth, dayName, startOfDay, endOfDay, isToday, isLocked)
    }

    /**
     * With six days shown to such a user, indices 3, 4 and 5 are locked, while today and the two
     * days before stay open.
     */
    private fun isLocked(daysAgo: Int) = !isAwesomeUser && daysAgo >= 3

    private fun getDayName(theDay: Long, isToday: Boolean): String {
        return if (isToday) {
            context.getString(R.string.relative_dates_today)
        } else {
            dateMapper.getDayName(theDay)
        }
    }

    private fun assignEventsToModels(events: List<BabyEvent>, models: List<TimelineModel>) {
        // Models run from newest to oldest, so the window starts at the last model's start of day
        // and ends at the first model's end of day. last() and first() throw on an empty list, so
        // at least one day must be shown.
        val periodStart = models.last().startOfDay
        val periodEnd = models.first().endOfDay

        // The default duration is applied before validation, so an event with no end is checked as
        // a fifteen-minute span.
        events.forEach { event ->
            maybeSetDefaultDuration(event)
            if (isValidEvent(event, periodStart, periodEnd)) {
                spanEventToModels(event, models)
            }
        }
    }

    private fun maybeSetDefaultDuration(event: BabyEvent) {
        if (event.isAtomicAction()) {
            setDefaultDuration(event)
        }
    }

    /**
     * Given an event that spans across multiple days it will add the event on each of the affected days
     */
    private fun spanEventToModels(event: BabyEvent, models: List<TimelineModel>) {
        val startDayIndex = findEventStartDayIndex(event, models)
        // Indices count days ago, so the end index is the smaller one and the range runs from the
        // most recent affected day back to the start day. Example: an event from 23:00 two days
        // ago to 01:00 yesterday gives indices 1..2.
        val endDayIndex = findEvenEndDayIndex(event)

        val affectedModels = (endDayIndex..startDayIndex)

        affectedModels.forEach { dayModelIndex ->
            addEventTickToModel(event, models[dayModelIndex])
        }
    }

    private fun addEventTickToModel(event: BabyEvent, model: TimelineModel) {
        val yStart = getNormalizedTickStart(event, model)
        val yEnd = getNormalizedTickEnd(event, model)
        val color = colorMapper.resolveColor(event)

        model.ticks.add(Tick(yStart, yEnd, color))
    }

    private fun getNormalizedTickStart(event: BabyEvent, model: TimelineModel): Long {
        val eventStart = event.startTime

        // Ticks are millisecond offsets from the day's start. In the 23:00 to 01:00 example, the
        // older day gets a tick from 23:00 to its end of day and the newer day gets one from its
        // start of day to 01:00.
        return maxOf(eventStart, model.startOfDay).normalizeTo(model.startOfDay)
    }

    private fun getNormalizedTickEnd(event: BabyEvent, model: TimelineModel): Long {
        val eventEnd = event.endTime

        return minOf(eventEnd, model.endOfDay).normalizeTo(model.startOfDay)
    }

    private fun findEventStartDayIndex(event: BabyEvent, models: List<TimelineModel>): Int {
        // An event that began before the oldest shown day is clamped to the last index, so only
        // displayed days receive ticks.
        return minOf(DateUtilities.getDayDifference(now, event.startTime), models.lastIndex)
    }

    /**
     * An end in the future gives a negative difference; clamping to 0 puts it on today.
     */
    private fun findEvenEndDayIndex(event: BabyEvent) = DateUtilities.getDayDifference(now, event.endTime).coerceAtLeast(0)

    private fun isValidEvent(event: BabyEvent, periodStart: Long, periodEnd: Long): Boolean {
        // Keeps only events that overlap the window and whose start is not after their end.
        return event.fitsPeriod(periodStart, periodEnd) && event.startsBeforeEnds()
    }

    private fun getDaysToDisplay() = if (isAwesomeUser) {
        numberOfDaysToDisplay
    } else {
        // A user who is not awesome gets six days, whatever numberOfDaysToDisplay holds.
        6
    }

    private fun isToday(daysAgo: Int): Boolean {
        return daysAgo == 0
    }

    private fun BabyEvent.fitsPeriod(periodStart: Long, periodEnd: Long): Boolean
            = startTime < periodEnd && (endTime ?: now) > periodStart

    private fun BabyEvent.startsBeforeEnds(): Boolean = startTime <= endTime

    private fun BabyEvent.isAtomicAction(): Boolean = this.endTime == null

    private fun setDefaultDuration(it: BabyEvent) {
        // Mutates the event itself, so this end time is what the range checks and tick ends later
        // see.
        it.endTime = it.startTime + 15 * C.TimeInMillis.MINUTE
    }
}
