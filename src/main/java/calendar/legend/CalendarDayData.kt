package calendar.legend

import com.dordevan.calendar.fertility.data.model.PeriodType

/**
 * What one fertility calendar day cell draws: the data bar (on when data was logged that day),
 * the period, fertile window and temperature marks, the kind of period day, and the ovulation and
 * intercourse marks. The defaults describe a day with nothing to show.
 */
data class CalendarDayData(
    val isTodayIndicator: Boolean = false,
    val hasPeriod: Boolean = false,
    val hasFertileWindow: Boolean = false,
    val hasBbt: Boolean = false,
    val periodType: PeriodType? = null,
    val hasOvulation: Boolean = false,
    val hasIntercourse: Boolean = false,
)
