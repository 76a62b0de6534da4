/*
 * Runs the DateTimeUtils formatters against the Robolectric application's resources, which supply
 * the unit words, and checks how day counts and date ranges become text.
 */
package com.britezo.ovia.data.utils

import android.app.Application
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateTimeUtilsTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun pregnancyDaysAreShownAsWeeksAndDays() {
        // The pattern is filled as number, unit word, number, unit word: 17 days is 2 weeks and 3
        // days, 8 days takes the singular words, and a negative count gives an empty string.
        assertEquals("2 weeks | 3 days", DateTimeUtils.formatWeeksAndDays(17, "%d %s | %d %s", resources))
        assertEquals("1 week | 1 day", DateTimeUtils.formatWeeksAndDays(8, "%d %s | %d %s", resources))
        assertEquals("", DateTimeUtils.formatWeeksAndDays(-1, "%d %s | %d %s", resources))
    }

    @Test
    fun durationsPickTheirUnitsByLength() {
        val start = LocalDate.of(2024, 1, 1)
        val pattern = "%d %s & %d %s"
        // 10 days is given as a short day count; 40 days is 5 weeks and 5 days; 106 days is 3
        // months and then 15 days, shown as 2 weeks.
        assertEquals("10 d", DateTimeUtils.formatDuration(resources, start, start.plusDays(10), pattern, false))
        assertEquals("5 weeks & 5 days", DateTimeUtils.formatDuration(resources, start, start.plusDays(40), pattern, false))
        assertEquals("3 months & 2 weeks", DateTimeUtils.formatDuration(resources, start, LocalDate.of(2024, 4, 16), pattern, false))
        // The one call passing true is the one expected in years and months; an end before the
        // start gives an empty string.
        assertEquals("2 years & 5 months", DateTimeUtils.formatDuration(resources, start, LocalDate.of(2026, 6, 1), pattern, true))
        assertEquals("", DateTimeUtils.formatDuration(resources, start, start.minusDays(1), pattern, false))
    }
}
