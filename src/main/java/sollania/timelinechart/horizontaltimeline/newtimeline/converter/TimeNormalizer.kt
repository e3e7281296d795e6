/*
 * Converts timestamps to millisecond offsets from a day's start, and turns offsets back into
 * absolute times for a given number of days ago.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.converter

import veltarex.sollania.utilities.DateUtilities

fun Long.normalizeTo(startOfTheDay: Long) = this - startOfTheDay

fun Long.denormalizeToStartOf(daysAgo: Int) = this + DateUtilities.getStartOfDay(DateUtilities.daysAgo(daysAgo))
