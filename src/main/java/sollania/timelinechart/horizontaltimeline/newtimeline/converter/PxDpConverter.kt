/*
 * Converts a Float between dp and pixels using the display density; at density 2.0, 10 dp becomes
 * 20 px.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.converter

import android.content.res.Resources

fun Float.toPx(resources: Resources) = this * resources.displayMetrics.density

fun Float.toDp(resources: Resources) = this / resources.displayMetrics.density
