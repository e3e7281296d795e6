package sollania.timelinechart.horizontaltimeline.newtimeline.mappers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Gives the captions shown above each day's column, read in the device's time zone and locale.
 */
class DateMapper {
    /**
     * Day of the month, 1 to 31.
     */
    fun getDayOfMonth(theDay: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = theDay

        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Short weekday name, e.g. "Mon" in English.
     */
    fun getDayName(theDay: Long): String = SimpleDateFormat("EEE", Locale.getDefault()).format(Date(theDay))
}
