/*
 * Gives the current epoch time and the default zone's UTC offset, which is read once when the
 * object is first used.
 */
package veltarex.sollania.utilities

import java.util.TimeZone

import kotlin.jvm.JvmStatic

object KotlinTimeUtilities {
	@JvmStatic
	fun now(): Long = System.currentTimeMillis()

	val timeZoneShift = TimeZone
			.getDefault()
			.getOffset(now()).toLong()
}
