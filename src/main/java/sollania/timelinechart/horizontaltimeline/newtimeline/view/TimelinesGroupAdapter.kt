/*
 * A RecyclerView adapter that shows one timeline column per day model. The constructor converts
 * the events into those models once. Binding fills the day labels, the ticks, the today and locked
 * flags, and a click listener tied to the row's position. Each column is a sixth of the
 * RecyclerView's width, which is read when a holder is created, so the adapter must be attached to
 * a RecyclerView that has already been laid out. When a column is tapped, the tapped time is
 * adjusted by its position and matched against the original events, and the matching events go to
 * the tick click listener.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import sollania.timelinechart.horizontaltimeline.newtimeline.converter.BabyEventsConverter
import sollania.timelinechart.horizontaltimeline.newtimeline.converter.denormalizeToStartOf
import sollania.timelinechart.horizontaltimeline.newtimeline.mappers.TickMapper
import sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel.TimelineModel

import veltarex.sollania.R
import veltarex.sollania.babyevent.BabyEvent

class TimelinesGroupAdapter(babyEventsConverter: BabyEventsConverter,
                            private val items: List<BabyEvent>,
                            private val tickMapper: TickMapper,
                            private val tickClickListener: OnTickClickListener?)
    : RecyclerView.Adapter<TimelinesGroupAdapter.TimelineViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView; getTimelineWidth depends on it, so it must be set before
     * any holder is created.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Built once at construction; later changes to items are not reflected in what is shown.
     */
    private val timelines: List<TimelineModel> = babyEventsConverter.convert(items)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: TimelineViewHolder, position: Int) {
        holder.dayOfMonth.text = timelines[position].dayOfMonth.toString()
        holder.dayName.text = timelines[position].dayName
        holder.timeline.ticks = timelines[position].ticks
        // A new listener is made on every bind and replaces the one from the view's previous
        // position.
        holder.timeline.timelineClickListener = createTickListener(position)
        holder.timeline.isToday = timelines[position].isToday
        holder.timeline.isLocked = timelines[position].isLocked
    }

    override fun getItemCount() = timelines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.timeline_layout, parent, false)
        fitWidthOf(view)

        return TimelineViewHolder(view)
    }

    private fun fitWidthOf(timeline: View) {
        // Keeps the inflated height and replaces only the width.
        timeline.layoutParams = ViewGroup.LayoutParams(getTimelineWidth(), timeline.layoutParams.height)
    }

    // Six timelines share the visible width
    private fun getTimelineWidth() = Math.round(recyclerView.width.toFloat() / 6)

    private fun createTickListener(position: Int) = object: TimelineView.OnTimelineClickListener {
        override fun onTimelineClicked(selectedTime: Long) {
            // The tapped time comes from a y value within a single column, so the column's
            // position is applied before the events are searched.
            val normalizedSelectedTime = selectedTime.denormalizeToStartOf(position)
            val foundItems = tickMapper.findEventsAt(normalizedSelectedTime, items)

            // With no listener set, the matching events are still computed and then dropped.
            tickClickListener?.onTickClick(foundItems)
        }
    }

    interface OnTickClickListener {
        fun onTickClick(items: List<BabyEvent>)
    }
    
    class TimelineViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var dayOfMonth: TextView = view.findViewById<View>(R.id.dayOfMonth) as TextView
        var dayName: TextView = view.findViewById<View>(R.id.dayName) as TextView
        var timeline: TimelineView = view.findViewById<View>(R.id.timeline) as TimelineView
    }
    
}
