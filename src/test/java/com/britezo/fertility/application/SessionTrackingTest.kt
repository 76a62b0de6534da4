package com.britezo.fertility.application

import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.feature.toggles.FeatureToggleStore
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.application.BaseApplicationInjector
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.OviaNetworkCommonModule
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTrackingTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val stand = StandInApp(context)
    private val prefs = FertilityPrefs(context) { null }
    // The application given what its injection gives it, only constructed (the one started
    // FertilityApplication of a JVM is AppStartTest's); its tracking events go to the server URL.
    private val app = FertilityApplication().apply {
        // Set before the rest service is built; the tracking events go to this URL.
        System.setProperty("server.url", stand.url)
        fertilityRestService = FertilityRestService(prefs, stand.provider, OviaNetworkCommonModule.provideIOviaRestService(stand.retrofit),
            OviaNetworkCommonModule.provideIGearRestService(stand.http), FeatureToggleStore(context))
        BaseApplicationInjector.setSettings(this, prefs)
        OviaApplication.instance = this
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        // Reset so the constructed application does not outlive the test as the global instance.
        OviaApplication.instance = null
        stand.stop()
    }

    private fun events() = backend.BackendServer.events().map(::JSONObject)

    @Test
    fun anEndedSessionIsReportedWithItsLengthForTheSignedInUser() {
        // Ended before any sign-up, so there is no token; the single() below shows this call sent
        // nothing.
        app.onSessionEnded(90_500, true)
        stand.signUp()
        app.onSessionEnded(3_000, false)
        stand.idleUntil { events().isNotEmpty() }
        val event = events().single()
        assertEquals("5359", event.getString("pid"))
        // 3 000 ms is reported as 3, that is, in whole seconds.
        assertEquals("3", event.getString("value"))
        // userid is the access token in Base64 without line wrapping.
        assertEquals(String(Base64.decode(event.getString("userid"), Base64.NO_WRAP)), prefs.accessToken)
        assertEquals("2", event.getString("mode"))
        // Ending a session also leaves the dashboard animation flagged to play.
        assertTrue(prefs.isPlayDashboardAnimation)
    }
}
