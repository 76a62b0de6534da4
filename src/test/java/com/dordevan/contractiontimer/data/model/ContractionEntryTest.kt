/*
 * Checks how a ContractionEntry reports its duration and its interval to the contraction before.
 * The entry gives them as total seconds, as a spoken description built from app resources, and as
 * compact summaries. One test uses a full entry; the other uses a first contraction whose interval
 * has been reset.
 */
package com.dordevan.contractiontimer.data.model

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContractionEntryTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    /**
     * Arguments: intensity value, duration minutes and seconds, then interval hours, minutes and
     * seconds, followed by fixed display texts and a timestamp.
     */
    private fun entry(intensity: Int, minutes: Int, seconds: Int, h: Int, m: Int, s: Int) =
        ContractionEntry(Intensity.fromValue(intensity), minutes, seconds, h, m, s, "Mar 2", "8:15 AM", "2024-03-02 08:15:00")

    @Test
    fun aSavedContractionIsDescribedWithDurationAndInterval() {
        // Duration 1 min 5 s gives 60 + 5 = 65 seconds. Interval 1 h 0 min 30 s gives 3600 + 30 =
        // 3630 seconds. The zero-minute part is left out of every text.
        val entry = entry(2, 1, 5, 1, 0, 30)
        assertEquals(65, entry.getDurationSeconds())
        assertEquals(3630, entry.getIntervalSeconds())
        assertEquals(
            "Mar 2, intensity Moderate intensity, lasted 1 minute, 5 seconds, started at 8:15 AM, " +
                "1 hour, 30 seconds, ago after the one before",
            entry.describe(resources, reportEntry = false)
        )
        assertEquals("1 h, 30 s, ago", entry.formatIntervalSummary(resources))
        assertEquals("1 min, 5 s", entry.formatDurationCompact(resources))
    }

    @Test
    fun theFirstContractionHasNoIntervalAndNoIntensity() {
        // The entry starts with a 4-minute interval and intensity 0. After reset() the interval is
        // 0, the interval summary is empty, and the description keeps only the duration and the
        // start time.
        val entry = entry(0, 0, 0, 0, 4, 0)
        entry.reset()
        assertEquals(0, entry.getIntervalSeconds())
        assertEquals("lasted 0 seconds, started at 8:15 AM", entry.describe(resources, reportEntry = true))
        assertEquals("", entry.formatIntervalSummary(resources))
    }
}
