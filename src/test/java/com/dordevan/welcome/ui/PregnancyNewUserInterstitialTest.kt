package com.dordevan.welcome.ui

import androidx.test.core.app.ApplicationProvider
import appresources.ResourceIds
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.model.enums.AppMode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.StandInApp
import testsupport.runTasks
import testsupport.tapText

/**
 * A pregnant user new to the app, on the screen the welcome log-in opens for her, in the real application against the
 * back-end stand-in. (The screen shows endless progress dots while it waits for the settings: frames come with the clock.)
 */
@RunWith(RobolectricTestRunner::class)
class PregnancyNewUserInterstitialTest {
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

    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>()

    @Test
    fun trackingThePregnancySavesThePregnancyModeAndOpensMoreAndProfileOnceTheSettingsAreRead() {
        val standIn = StandInApp(app, System.getProperty("server.url")!!).apply { logIn() }
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(PregnancyNewUserInterstitialActivity::class.java).setup().get()
        runTasks(2)
        tapText(screen.window.decorView, app.getString(ResourceIds.pregnancyTrackingButtonLabel))
        // The home screens open once the settings read that the choice enqueues has run.
        runTasks(100) { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(AppMode.PREGNANCY, app.settings.appMode)
        assertTrue(standIn.call("latest_value/595").contains("\"value\":3"))
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList().reversed()
        assertEquals(listOf("TimelineFragment", "MoreFragment", "ProfileFragment"),
            started.map { it.getStringExtra("extraTag") ?: it.getStringExtra("fragTag") })
    }
}
