/*
 * Checks DateResolver's card dates: null gives an empty string, times of 00:00:00 and 23:59:30
 * show the date alone, other times add the clock time, and today's date reads "Today".
 */
package timeline.mapper

import android.app.Application
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimelineDateFormatterTest {
    private val resolver = DateResolver(RuntimeEnvironment.getApplication())

    /**
     * Some locale data put a narrow no-break space before AM or PM; making it a plain space keeps
     * the expected strings valid either way.
     */
    private fun format(date: String?) = resolver.formatDate(date).replace('\u202f', ' ')

    @Test
    fun cardDatesShowTheTimeOnlyWhenItIsExplicit() {
        assertEquals("", format(null))
        assertEquals("March 2, 2024", format("2024-03-02 00:00:00"))
        assertEquals("March 2, 2024", format("2024-03-02 23:59:30"))
        assertEquals("March 2, 2024, 2:30 PM", format("2024-03-02 14:30:00"))
    }

    @Test
    fun todaysCardsSayToday() {
        // ISO form gives yyyy-MM-dd, as the inputs use.
        val today = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
        assertEquals("Today", format("$today 00:00:00"))
        assertEquals("Today at 9:05 AM", format("$today 09:05:00"))
    }
}
