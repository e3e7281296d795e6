/*
 * Maps between a time of day and a vertical pixel position in a view of the given height, with
 * offset pixels reserved at the top.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.converter

import veltarex.sollania.constants.C
import veltarex.sollania.utilities.DateUtilities

fun getTimeScaleFactorFrom(viewHeight: Float, offset: Float = 0f): Float {
    return (viewHeight - offset) / C.TimeInMillis.DAY
}

fun getCoordsFromTime(time: Long, viewHeight: Float, offset: Float = 0f): Float {
    val factor = getTimeScaleFactorFrom(viewHeight, offset)

    // The time is reduced to its offset within its own day, then scaled and shifted by offset.
    // With a height of 1440 and no offset, a time half a day past its start of day lands at 720.
    return factor * (time.normalizeTo(DateUtilities.getStartOfDay(time))) + offset
}

fun getTimeFrom(yCoors: Float, timeScaleFactor: Float) : Long{
    // toLong truncates, so fractions of a millisecond are dropped.
    return (yCoors / timeScaleFactor).toLong()
}
