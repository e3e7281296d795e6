/*
 * Wraps a GestureDetector: callers pass raw touch events to handleIfTap, and onTapHandler gets the
 * tap's y coordinate once a single tap is confirmed.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view.tools

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class TapDetector(context: Context) {
	private val gestureDetector: GestureDetector
	var onTapHandler: ((y: Float) -> Boolean)? = null

	init {
		gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
			// Returning true here makes the detector keep following the gesture, so a later tap
			// can be confirmed.
			override fun onDown(e: MotionEvent): Boolean = true

			override fun onSingleTapConfirmed(e: MotionEvent) =
				onTapHandler?.invoke(e.y) ?: false
		})
	}

	fun handleIfTap(event: MotionEvent) = gestureDetector.onTouchEvent(event)

}
