/*
 * Checks the chart's axis formatters directly on a plain Robolectric Application. Each formatter
 * turns an x value into the label for a day column, looked up by the day the float falls on, with
 * empty or null text for days it was not given.
 */
package fertility.chart

import android.app.Application
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FertilityChartAxisFormattersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun fertileDaysAreLabelledAndColouredByForecast() {
        // Fertile days 12 and 13 get a label, while day 14 has a forecast but is not fertile, so
        // it stays blank. Colours follow the forecast: 9 gives one colour and 7.5 and 2 others,
        // and day 20, which has no forecast, gets the same colour as day 12.
        val formatter = FertileWindowAxisFormatter(context, listOf(12, 13), mapOf(12 to 9f, 13 to 7.5f, 14 to 2f))
        assertEquals("Fertile", formatter.getFormattedValue(12.6f, null))
        assertEquals("", formatter.getFormattedValue(14f, null))
        assertTrue(formatter.isFertileDay(13f))
        assertFalse(formatter.isFertileDay(11f))
        assertEquals(0x66FDD835, formatter.getColor(12f))
        assertEquals(0x4DFDD835, formatter.getColor(13f))
        assertEquals(0x14FDD835, formatter.getColor(14f))
        assertEquals(0x66FDD835, formatter.getColor(20f))
    }

    @Test
    fun dayRowsShowOnlyMappedDays() {
        val period = PeriodAxisFormatter(context.resources, mapOf(3 to null))
        assertEquals("●", period.getFormattedValue(3.4f, null))
        assertEquals("", period.getFormattedValue(4f, null))

        val days = DayOfMonthAxisFormatter(mapOf(0 to LocalDate.of(2024, 3, 7)))
        assertEquals("7", days.getFormattedValue(0f, null))
        assertNull(days.getFormattedValue(1f, null))

        // 2.9 reads as day 2, so this formatter cuts x down to the day it falls in rather than
        // rounding it.
        assertEquals("12", CycleDayAxisFormatter(mapOf(2 to "12")).getFormattedValue(2.9f, null))
    }
}
