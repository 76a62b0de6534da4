package dates

import java.time.LocalDate
import java.time.YearMonth

/** The month this date falls in. */
val LocalDate.yearMonth: YearMonth
    get() = YearMonth.from(this)

fun LocalDate.toYearMonth(): YearMonth = yearMonth

/** The date a month's calendar data is requested and cached under: its first day. */
val YearMonth.calendarDateMonthly: LocalDate
    get() = atDay(1)
