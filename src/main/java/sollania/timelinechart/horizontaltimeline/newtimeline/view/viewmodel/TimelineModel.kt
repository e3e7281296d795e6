package sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel

/**
 * One day's column: its captions, its bounds in milliseconds and the ticks drawn in it. Tick times
 * are milliseconds from startOfDay.
 */
class TimelineModel(val dayOfMonth: Int,
                    val dayName: String,
                    val startOfDay: Long,
                    val endOfDay: Long,
                    val isToday: Boolean,
                    val isLocked: Boolean) {

    val ticks: MutableList<Tick> = mutableListOf()
}
