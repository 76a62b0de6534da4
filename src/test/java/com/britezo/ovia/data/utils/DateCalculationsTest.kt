/*
 * Checks the whole-unit date difference helpers: days, weeks, months and years between two dates
 * or date-times, signed by the order of the arguments and truncated toward zero.
 */
package com.britezo.ovia.data.utils

import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

class DateCalculationsTest {
    @Test
    fun daysIgnoreTimeOfDayAndMayBeNegative() {
        // Two minutes apart across midnight count as one day, since only the dates are compared;
        // an end before the start gives a negative count.
        assertEquals(1, daysBetweenDateTimes(LocalDateTime.of(2024, 3, 9, 23, 59), LocalDateTime.of(2024, 3, 10, 0, 1)))
        assertEquals(-5, daysBetween(LocalDate.of(2024, 3, 10), LocalDate.of(2024, 3, 5)))
    }

    @Test
    fun weeksTruncateTowardZero() {
        val start = LocalDate.of(2024, 1, 1)
        // 13 days is one week and six days, so both directions truncate, to 1 and -1.
        assertEquals(1, weeksBetween(start, start.plusDays(13)))
        assertEquals(-1, weeksBetween(start, start.minusDays(13)))
        // A null start gives 0 weeks rather than failing.
        assertEquals(0, weeksBetweenDateTimes(null, start.atStartOfDay()))
    }

    @Test
    fun monthsAndYearsCountWholeUnits() {
        // From the 31st to the 28th of the next month falls short of a whole month, so 0; one year
        // and two months gives 14; a year ending one day early counts as 0 years.
        assertEquals(0, monthsBetween(LocalDateTime.of(2024, 1, 31, 0, 0), LocalDateTime.of(2024, 2, 28, 0, 0)))
        assertEquals(14, monthsBetween(LocalDateTime.of(2023, 1, 15, 0, 0), LocalDateTime.of(2024, 3, 15, 0, 0)))
        assertEquals(0, yearsBetween(LocalDate.of(2023, 3, 15), LocalDate.of(2024, 3, 14)))
        assertEquals(1, yearsBetween(LocalDate.of(2023, 3, 15), LocalDate.of(2024, 3, 15)))
    }
}
