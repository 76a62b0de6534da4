package formatting

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.format.DayFormatter
import java.time.format.DateTimeFormatter

/**
 * Reads a calendar day out for accessibility: the day, month and year parts are each formatted with
 * their own date pattern (e.g. "EEEE d", "MMMM", "yyyy") and joined with spaces.
 */
class DayContentDescriptionFormatter : DayFormatter {

    private var dayFormat = DateTimeFormatter.ofPattern("EEEE d")
    private var monthFormat = DateTimeFormatter.ofPattern("MMMM")
    private var yearFormat = DateTimeFormatter.ofPattern("yyyy")

    fun setYearContentDescriptionFormat(pattern: String) {
        yearFormat = DateTimeFormatter.ofPattern(pattern)
    }

    fun setMonthContentDescriptionFormat(pattern: String) {
        monthFormat = DateTimeFormatter.ofPattern(pattern)
    }

    fun setDayContentDescriptionFormat(pattern: String) {
        dayFormat = DateTimeFormatter.ofPattern(pattern)
    }

    override fun format(day: CalendarDay): String =
        listOf(dayFormat, monthFormat, yearFormat).joinToString(" ") { day.date.format(it) }
}
