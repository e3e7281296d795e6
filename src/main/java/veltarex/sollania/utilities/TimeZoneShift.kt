/*
 * Shifts epoch millis between UTC and local time. With an offset of 3600000, 0 becomes 3600000 and
 * back again.
 */
@file:JvmName("KotlinTimeUtilitiesKt")

package veltarex.sollania.utilities

fun Long.shiftToTimeZone(): Long = this + KotlinTimeUtilities.timeZoneShift
fun Long.backToGMT(): Long = this - KotlinTimeUtilities.timeZoneShift
