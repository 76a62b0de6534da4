package calendar.data

import com.britezo.ovia.model.enums.StartWeekOn
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.collections.immutable.ImmutableMap

/**
 * What the shared month calendar shows: the per-day data of the loaded months (its type is the
 * calendar's own, handed to its day content), the selected date, the month in view, the scrollable
 * range, the week start and a month to scroll to, if any.
 */
data class CalendarData(
    val dayData: ImmutableMap<LocalDate, Any>,
    val selectedDate: LocalDate?,
    val visibleMonth: YearMonth,
    val startMonth: YearMonth,
    val endMonth: YearMonth,
    val firstDayOfWeek: StartWeekOn,
    val scrollTarget: YearMonth?,
)
