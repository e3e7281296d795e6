/*
 * Draws a thin horizontal bar across the full width, with a dot at its left end, at the y position
 * of the current time on a view group's overlay. The constructor adds both drawables to the
 * overlay once, and after that only their bounds change. update(width) is meant to be called on
 * every draw. It recomputes the position only when the width has changed or more than a minute has
 * passed since the last move. Both shapes are centred vertically on the y value that
 * getCoordsFromTime returns for the time-axis height and top margin.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.ViewGroupOverlay

import sollania.timelinechart.horizontaltimeline.newtimeline.converter.getCoordsFromTime
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.getDimension
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.getDrawable

import veltarex.sollania.R
import veltarex.sollania.constants.C
import veltarex.sollania.utilities.KotlinTimeUtilities

class NowLine(context: Context, overlay: ViewGroupOverlay) {

    private val dotDrawable: Drawable = getDrawable(context, R.drawable.circle_red) as Drawable
    private val dotThickness: Float = getDimension(context, R.dimen.timeline_now_line_dot_thickness)
    private val lineDrawable: Drawable = getDrawable(context, R.drawable.rectangle_red) as Drawable
    private val lineThickness: Float = getDimension(context, R.dimen.timeline_now_line_thickness)
    private val startOffset = getDimension(context, R.dimen.timeline_time_axis_top_margin).toFloat()
    private val timeLineHeight = getDimension(context, R.dimen.vertical_timeline_height).toFloat()

    /**
     * Both start at zero, so the first update with a positive width always passes the width check
     * and draws.
     */
    private var lastDrawTime = 0L
    private var lastDrawWidth = 0

    /**
     * The overlay draws these over the group's children; they stay on it for the life of this
     * object.
     */
    init {
        overlay.add(lineDrawable)
        overlay.add(dotDrawable)
    }

    fun update(width: Int) {
        if(shouldDraw(width)) {
            val nowCoords = getNowCoords()

            updateLinePosition(nowCoords, width)
            updateDotPosition(nowCoords)

            // This is a separate now() call from the one used for the position, and it starts the
            // one-minute throttle window.
            lastDrawTime = KotlinTimeUtilities.now()
            lastDrawWidth = width
        }
    }

    private fun updateLinePosition(nowCoords: Int, width: Int) {
        // Half the thickness is truncated. For example, a thickness of 3 gives a half of 1, so the
        // bar runs from y-1 to y+1 and is 2 pixels tall.
        lineDrawable.bounds = Rect(
                0,
                nowCoords - (lineThickness/2).toInt(),
                width,
                nowCoords + (lineThickness/2).toInt()
        )
    }

    private fun updateDotPosition(nowCoords: Int) {
        // The dot is a square dotThickness wide, starting at x 0, and is centred on the same y
        // value as the bar.
        dotDrawable.bounds = Rect(
                0,
                nowCoords - (dotThickness/2).toInt(),
                dotThickness.toInt(),
                nowCoords + (dotThickness/2).toInt()
        )
    }

    // Repositions at most once per minute, or right away when the width changes
    private fun shouldDraw(width: Int) = width > 0 && (width != lastDrawWidth || KotlinTimeUtilities.now() - lastDrawTime > C.TimeInMillis.MINUTE)

    /**
     * The float coordinate is truncated to whole pixels.
     */
    private fun getNowCoords() = getCoordsFromTime(KotlinTimeUtilities.now(), timeLineHeight, startOffset).toInt()
}
