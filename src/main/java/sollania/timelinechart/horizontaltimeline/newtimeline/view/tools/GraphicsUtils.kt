/*
 * Small drawing helpers that look up dimensions and drawables from resources and draw a drawable
 * at its intrinsic size, centered on a canvas.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view.tools

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat

/**
 * The dimension in pixels for the current display.
 */
fun getDimension(context: Context, @DimenRes dimensionId: Int): Float = context.resources.getDimension(dimensionId)

fun getDrawable(context: Context, @DrawableRes drawableId: Int): Drawable? = ContextCompat.getDrawable(context, drawableId)

fun getVectorDrawable(context: Context, @DrawableRes drawableId: Int): Drawable? {
	val drawable = ContextCompat.getDrawable(context, drawableId)
	// Below Lollipop the drawable is wrapped by DrawableCompat and mutated, so later changes such
	// as tinting do not spread to other drawables that share its state.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		return DrawableCompat.wrap(drawable as Drawable).mutate()
	}
	return drawable
}

fun drawCenteredOn(canvas: Canvas, drawable: Drawable) {
	// Integer division centers the drawable; for a 100x60 canvas and a 24x24 drawable the bounds
	// are (38, 18, 62, 42).
	drawable.setBounds(
			canvas.width / 2 - drawable.intrinsicWidth / 2,
			canvas.height / 2 - drawable.intrinsicHeight / 2,
			canvas.width / 2 + drawable.intrinsicWidth / 2,
			canvas.height / 2 + drawable.intrinsicHeight / 2)
	drawable.draw(canvas)
}
