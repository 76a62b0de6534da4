/*
 * Drives the period logging screen in FragmentHolderActivity: it taps calendar days by the text
 * day() builds, saves with the done menu item and reads back what the server stored. The server is
 * started once for the class by BackendServer and its url set as server.url before any test; the
 * StandInApp is then built on that url inside the test. The test expects a tap on a start day to
 * fill a whole period of the stored length. It then expects a tap on that period's last day to
 * take it off again.
 */
package com.dordevan.logperiod.ui

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.resources.ViewIds
import com.britezo.fertility.R
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import org.robolectric.Shadows.shadowOf
import testsupport.StandInApp
import testsupport.Windows
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Period logging as the timeline opens it (its fragment tag): days tapped on the calendar, saved to the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class LogPeriodScreenTest {
    companion object {
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun server() {
            // Port 0 lets the server pick a free port; start returns it to build the url.
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
        }

        @AfterClass @JvmStatic
        fun stop() {
            // Runs once, after every test in the class.
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    /**
     * Advances the main looper's clock by 500 ms and runs what falls due, so delayed UI work runs
     * too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * A day cell's text: the period-day or plain selected-day string, a period and a space, then
     * the full localized date.
     */
    private fun day(date: LocalDate, inPeriod: Boolean) = app.getString(
        if (inPeriod) R.string.selected_period_day_date else R.string.selected_day_date) + ". " +
        date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))

    @Test
    fun aTappedStartFillsAPeriodAndASecondTapTakesOneDayOffBeforeSaving() {
        // The session is started before sign-up, so the account signs in during a running session.
        app.sessionTracker.onEnterForeground()
        val standIn = StandInApp(app, url).apply { signUp() }
        app.settings.accessToken = standIn.prefs.accessToken
        // The period length her registration answered.
        app.settings.setPeriodLength(5)
        // With 5, the filled period runs from start to four days after it.
        val length = app.settings.periodLength
        val start = LocalDate.now().minusDays(7)
        val holder = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(app, FragmentHolderActivity::class.java).putExtra("fragTag", "LogPeriodFragment")).setup().get()
        // Up to 20 rounds of 500 ms of looper time for the calendar to show the start day; the
        // loop just stops after that.
        for (i in 1..20) {
            idle()
            if (day(start, false) in Windows.texts()) break
        }
        // Tapping the start fills the whole period, so its last day then shows as a period day.
        Windows.tap(day(start, false))
        idle()
        val last = start.plusDays(length - 1L)
        // Tapping the last period day takes it off; the assertion finds it under its plain,
        // non-period text.
        Windows.tap(day(last, true))
        idle()
        // The message lists every visible text, so a failure shows what the screen held.
        assertTrue(Windows.texts().toString(), day(last, false) in Windows.texts())

        shadowOf(holder).clickMenuItem(ViewIds.actionDone)
        // The screen finishes once the save is done, so the stored data is read only after that.
        standIn.idleUntil { holder.isFinishing }
        // Reads the data stored under 10 from the day before the start to the day after the last
        // day, so both edges are covered.
        val stored = JSONObject(standIn.call("data/10/${start.minusDays(1)}/${last.plusDays(1)}")).getJSONArray("10")
        // Only entries with value 1 count as period days.
        val periodDays = (0 until stored.length()).map { stored.getJSONObject(it) }.filter { it.getInt("value") == 1 }
            .map { it.getString("datetime") }
        // length - 1 days from the start, 4 for a length of 5: the day tapped off is not saved.
        assertEquals((0 until length - 1).map { start.plusDays(it.toLong()).toString() }, periodDays)
    }
}
