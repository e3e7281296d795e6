/*
 * Draws one day as a vertical column. It paints a background colour picked from the today and
 * locked flags, then draws each tick as a full-width bar whose top and bottom are the tick's start
 * and end times the scale factor. The scale factor is computed from the view height in
 * onSizeChanged. Ticks are drawn into an offscreen bitmap that matches the canvas size, and that
 * bitmap is then copied onto the canvas. When the day is locked, the tick paint gets a blur and a
 * padlock icon is drawn centred on top. Touches go to TapDetector, which calls onTapEvent with the
 * tap's y value; that value is converted to a time with the same scale factor and passed to the
 * listener.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import sollania.timelinechart.horizontaltimeline.newtimeline.converter.getTimeFrom
import sollania.timelinechart.horizontaltimeline.newtimeline.converter.getTimeScaleFactorFrom
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.drawCenteredOn
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.getDimension
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.getVectorDrawable
import sollania.timelinechart.horizontaltimeline.newtimeline.view.tools.TapDetector
import sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel.Tick

import veltarex.sollania.R

class TimelineView(context: Context,
                   attrs: AttributeSet?): View(context, attrs), View.OnTouchListener {

    /**
     * Created lazily by prepareTickLayer and reused across draws while the canvas size stays the
     * same.
     */
    private var ticksLayer: Bitmap? = null
    private val tickPaint = Paint()
    private val backgroundPaint = Paint()

    private val tapDetector: TapDetector
    private val lockedBlurSize: Float

    /**
     * Stays 0 until the first onSizeChanged. Until then every tick has zero height at y 0, and
     * every tap converts with a factor of 0.
     */
    private var timeScaleFactor = 0f

    var timelineClickListener: OnTimelineClickListener? = null
    /**
     * These are plain properties and do not call invalidate; new values show on the next onDraw.
     */
    var ticks: List<Tick>? = null
    var isToday: Boolean = false
    var isLocked: Boolean = false

    init {
        tapDetector = TapDetector(context)
        lockedBlurSize = getDimension(context, R.dimen.timeline_locked_blur_pixels)

        setupTouchListeners()
        // With DARKEN, where ticks overlap on the layer, the darker colour wins rather than the
        // later one.
        tickPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
        tickPaint.style = Paint.Style.FILL
        backgroundPaint.style = Paint.Style.FILL
    }

    private fun getBackgroundColor() = ContextCompat.getColor(context, when {
        // isToday is checked first, so a day that is both today and locked gets the today colour.
        isToday -> R.color.timeline_background_today
        isLocked -> R.color.timeline_background_locked
        else -> R.color.timeline_background_default
    })

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        timeScaleFactor = getTimeScaleFactorFrom(h.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paintBackground(canvas)

        drawContent(canvas)
    }

    private fun drawContent(canvas: Canvas) {
        // Locked days still draw their ticks, but blurred and covered by the padlock.
        if (isLocked) {
            drawBlurredLock(canvas)
        } else {
            drawTicks(canvas)
        }
    }

    private fun drawBlurredLock(canvas: Canvas) {
        setBlurredPaint()

        drawTickLayer(canvas)
        overlayTicksOn(canvas)
        drawPadlockOn(canvas)
    }

    private fun drawPadlockOn(canvas: Canvas) {
        getVectorDrawable(context, R.drawable.ic_lock_small)
                ?.apply { drawCenteredOn(canvas, this) }
    }

    private fun drawTicks(canvas: Canvas) {
        // A recycled view may still carry the blur from a locked day
        tickPaint.maskFilter = null
        drawTickLayer(canvas)
        overlayTicksOn(canvas)
    }

    private fun paintBackground(canvas: Canvas) {
        with(backgroundPaint) {
            color = getBackgroundColor()
            canvas.drawPaint(this)
        }
    }

    private fun drawTickLayer(canvas: Canvas) {
        prepareTickLayer(canvas)
        // A fresh Canvas wraps the reused bitmap on every draw.
        val layerCanvas = Canvas(ticksLayer!!)
        // One rectangle is reused for all ticks. Left and right stay at 0 and the view width, and
        // only top and bottom change per tick.
        val tickBounds: RectF = createFullWideBound()

        // When ticks is null, the layer is still cleared and overlaid, so only the background
        // shows.
        ticks?.forEach { tick ->
            tickBounds.setSizeAndPositionOf(tick)
            setPaintColorAs(tick)
            layerCanvas.drawRect(tickBounds, tickPaint)
        }
    }

    private fun prepareTickLayer(canvas: Canvas) {
        val layer = ticksLayer
        if (layer == null || layer.width != canvas.width || layer.height != canvas.height) {
            // Created from the current canvas size and recreated when that size changes. The
            // overlay step stretches it to the current canvas.
            ticksLayer = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        }
        // The bitmap is reused, so without this clear the ticks from earlier draws would stay on
        // it.
        clearTickLayer()
    }

    private fun overlayTicksOn(canvas: Canvas) {
        // A null source rectangle means the whole bitmap is copied into the destination.
        canvas.drawBitmap(ticksLayer!!, null, Rect(0, 0, canvas.width, canvas.height), null)
    }

    private fun clearTickLayer() {
        val layerCanvas = Canvas(ticksLayer!!)
        layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    }

    private fun createFullWideBound() = RectF(0f, 0f, width.toFloat(), 0f)

    private fun RectF.setSizeAndPositionOf(bar: Tick) {
        // For example, tickStart 30 and tickEnd 45 with a factor of 2 give a bar from y 60 to y
        // 90.
        top = bar.tickStart * timeScaleFactor
        bottom = bar.tickEnd * timeScaleFactor
    }

    private fun setPaintColorAs(tick: Tick) {
        tickPaint.color = tick.color
    }

    private fun setBlurredPaint() {
        // A new BlurMaskFilter is created on every locked draw, and drawTicks clears it again.
        tickPaint.maskFilter = BlurMaskFilter(lockedBlurSize, BlurMaskFilter.Blur.NORMAL)
    }

    private fun setupTouchListeners() {
        setOnTouchListener(this)
        tapDetector.onTapHandler = this::onTapEvent
    }

    /**
     * The return value of handleIfTap decides whether this view consumes the touch.
     */
    override fun onTouch(v: View, event: MotionEvent) = tapDetector.handleIfTap(event)

    /**
     * Returns true only when a listener is set. With no listener the tap is not consumed and no
     * time is computed.
     */
    private fun onTapEvent(yCoors: Float): Boolean = timelineClickListener
            ?.apply { onTimelineClicked(getTimeFrom(yCoors, timeScaleFactor)) }
            ?.let { true } ?: false

    /**
     * selectedTime is the tapped y value converted by getTimeFrom with the current scale factor.
     */
    interface OnTimelineClickListener {
        fun onTimelineClicked(selectedTime: Long)
    }
}
