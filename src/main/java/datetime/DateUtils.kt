package datetime

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

object DateUtils {
    /** True when [value] parses as a date in [pattern]. */
    @JvmStatic
    fun matches(value: String?, pattern: String): Boolean {
        if (value.isNullOrEmpty()) return false
        return try {
            LocalDate.parse(value, DateTimeFormatter.ofPattern(pattern))
            true
        } catch (e: DateTimeParseException) {
            false
        }
    }

    /** Parses an ISO date (yyyy-MM-dd). */
    @JvmStatic
    fun parse(value: String): LocalDate = LocalDate.parse(value)

    /** Whole days from [start] to [end]. */
    @JvmStatic
    fun daysBetween(start: LocalDate, end: LocalDate): Int = ChronoUnit.DAYS.between(start, end).toInt()

    /** Whole weeks from [start] to [end]. */
    @JvmStatic
    fun weeksBetween(start: LocalDate, end: LocalDate): Int = ChronoUnit.WEEKS.between(start, end).toInt()
}
