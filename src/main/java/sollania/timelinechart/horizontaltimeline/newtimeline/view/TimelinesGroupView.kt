/*
 * A RecyclerView that lays out timeline columns horizontally in reverse order and draws the now
 * line on its overlay. If an adapter is set before the first global layout, it is stored and
 * applied once that layout finishes. After each draw, the now line gets the current width and
 * moves itself only when needed.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.content.Context
import android.graphics.Canvas
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewTreeObserver

class TimelinesGroupView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private val nowLine: NowLine

    private var delayedAdapter: RecyclerView.Adapter<*>? = null
    private var isLayoutMeasured = false

    init {
        nowLine = NowLine(context, overlay)
        // reverseLayout is true, so position 0 is placed at the end where the layout starts.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        itemAnimator = DefaultItemAnimator()
        setOnLayoutMeasuredListener()
    }

    private fun setOnLayoutMeasuredListener() {
        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on its first call, so the held adapter is applied after the first layout
                // only.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                isLayoutMeasured = true
                // This calls setAdapter again, which now takes the measured branch.
                delayedAdapter?.also { adapter = it }
            }
        })
    }

    // The adapter is held back until the first layout, as item widths depend on the measured width
    override fun setAdapter(adapter: Adapter<*>?) {
        if (isLayoutMeasured) {
            super.setAdapter(adapter)
        } else {
            delayedAdapter = adapter
        }
        // Runs in both branches, including when the adapter is only being held.
        resetScroll()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Runs on every draw; NowLine limits how often it actually moves.
        nowLine.update(width)
    }

    private fun resetScroll() = scrollToPosition(0)
}
