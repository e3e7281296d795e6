/*
 * Turns an event or an activity type into a resolved colour int for drawing ticks. An event's
 * encoded type is decoded to an EventType, then to an ActivityType, before that type's colour
 * resource is looked up.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.mappers

import android.app.Activity
import android.support.v4.content.ContextCompat

import veltarex.sollania.R
import veltarex.sollania.babyevent.BabyActivity.ActivityType
import veltarex.sollania.babyevent.BabyEvent
import veltarex.sollania.babyevent.EventType

class ColorMapper(val activity: Activity) {
    fun resolveColor(activityType: ActivityType?): Int {
        // A null activity type falls back to white.
        val colorResource = activityType?.color ?: R.color.white

        return ContextCompat.getColor(activity, colorResource)
    }

    fun resolveColor(event: BabyEvent): Int {
        val typeOfEncodedEvent = event.eventType
        val eventType = EventType.convertEncodedEventTypeToEnum(typeOfEncodedEvent)
        val activityType = ActivityType.convertEventTypeToActivityType(eventType)

        return resolveColor(activityType)
    }
}
