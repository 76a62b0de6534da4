package com.dordevan.profile

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.services.BaseSettingsWorker
import java.time.Duration
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.StandInApp
import testsupport.Windows
import testsupport.tapText

/** The profile (the holder's "ProfileFragment") in the real application, through the reset that its mode switch makes. */
@RunWith(RobolectricTestRunner::class)
class ProfileResetTest {
    companion object {
        /** The stand-in is named before the application starts, which reads its server there. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            System.setProperty("server.url", "http://127.0.0.1:${backend.BackendServer.start(0)}/")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val context = ApplicationProvider.getApplicationContext<FertilityApplication>()
    private val app = StandInApp(context, System.getProperty("server.url")).apply {
        logIn()
        context.settings.accessToken = prefs.accessToken
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
    }

    @Test
    fun viewingPastDataSwitchesToPregnancyAndTheProfileStaysOpenThroughItsReset() {
        // The account was set up in pregnancy before fertility; the settings read finds both. It has ended (its end
        // restarts an open profile's screens) before the profile opens.
        app.call("update", """{"data":{"595":{"2025-01-01 08:00:00":3,"2026-01-01 08:00:00":1}}}""")
        BaseSettingsWorker.scheduleWork(context)
        idleUntil { context.settings.isSettingsUpdated }
        assertTrue(context.settings.hasBothCompleteAccounts())
        // Frames come as the clock moves (the reset's progress indicator runs endlessly).
        ShadowChoreographer.setPaused(true)
        val profile = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", "ProfileFragment")).setup().get()
        idleUntil { runCatching { tapText(profile.window.decorView, "View past data") }.isSuccess }
        idleUntil { runCatching { Windows.tap("Continue") }.isSuccess }
        // The switch is stored, the settings are read again, and the main screen opens with its calendar on top.
        idleUntil { shadowOf(profile).peekNextStartedActivity() != null }
        // Newest first: the calendar is started on top of the main screen.
        val started = generateSequence { shadowOf(profile).nextStartedActivity }.toList()
        assertEquals(listOf("CalendarFragment", "TimelineFragment").map { MainActivity::class.java.name to it },
            started.map { it.component!!.className to it.getStringExtra("extraTag") })
        assertFalse(profile.isFinishing || profile.isDestroyed)
        assertEquals(AppMode.PREGNANCY.mode, context.settings.appMode.mode)
        assertEquals(3, JSONObject(app.call("latest_value/595")).getJSONArray("595").getJSONObject(0).getInt("value"))
    }
}
