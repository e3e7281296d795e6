/*
 * A ConstraintLayout that inflates its TextView children and gives them hour labels. It picks the
 * 24-hour or 12-hour array from the device setting. Labels are matched to children by index, so
 * the order of the array must follow the order of the children. A size mismatch throws during
 * construction.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TextView

import veltarex.sollania.R

class TimescaleView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {

    init {
        // Inflates into this layout, so childCount counts the TextViews from the layout file.
        inflate(context, R.layout.timescale_layout, this)
        setupKeyHourLabels()
    }

    private fun setupKeyHourLabels(){
        val timeLabels = getTimeLabels()
        assertLabelsSize(timeLabels.size)
        applyOnViews(timeLabels)
    }

    private fun getTimeLabels(): Array<String> =
            resources.getStringArray(if(is24H()) R.array.timescale_24H else R.array.timescale_12H)

    /**
     * Read only at construction; a later change of the setting does not relabel the view.
     */
    private fun is24H() = DateFormat.is24HourFormat(context)

    private fun assertLabelsSize(size: Int) {
        // For example, 8 labels and 7 children throw here, before any text is set.
        if(size != childCount) {
            throw IllegalStateException("Time labels count must match nested TextViews count")
        }
    }

    private fun applyOnViews(labels: Array<String>) {
        for(index in 0 until childCount) {
            setViewLabel(index, labels[index])
        }
    }

    private fun setViewLabel(viewIndex: Int, label: String) {
        (getChildAt(viewIndex) as TextView).text = label
    }
}
