package com.britezo.ovia.ui.fragment.settings.privacy

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.SettingsViewModel
import com.dordevan.welcome.repository.AuthRepository
import com.dordevan.welcome.repository.WelcomeRepository
import com.dordevan.welcome.viewmodel.WelcomeViewModel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp

/** PrivacySettingsFragment's view model against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class PrivacySettingsTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    /** The value in force of one consent (its key) of property 318 on the back end. */
    private fun consent(key: Int) = JSONObject(app.call("latest_value/318")).getJSONArray("318")
        .let { values -> (0 until values.length()).map { values.getJSONObject(it) }.lastOrNull { it.getInt("type") == key } }
        ?.getInt("value")

    private fun opened() = PrivacySettingsViewModel(OviaRepository(app.rest), app.prefs)

    @Test
    @Config(qualifiers = "en-rGB")
    fun anAccountSignedUpOnABritishPhoneIsOfferedThePrivacyHub() {
        val auth = AuthRepository(app.prefs, app.retrofit, app.provider)
        // As the welcome screen asks for the country, then the sign-up sends it.
        WelcomeViewModel(WelcomeRepository(auth, app.rest, app.prefs)).getCountry()
        app.idleUntil { app.prefs.userCountryCode == "GB" }
        // The sign-up takes the country from prefs; the new account's token replaces the one
        // StandInApp signed up with.
        app.prefs.accessToken = runBlocking { auth.signUp("mia@b.co", "secret12".toCharArray(), 1) }.body()!!.accessToken
        // Property 49 must hold GB on the back end after that sign-up.
        assertTrue(app.call("latest_value/49"), "\"GB\"" in app.call("latest_value/49"))
        assertTrue(SettingsViewModel(OviaRepository(app.rest), app.prefs, false, true, true).getState().showDataPrivacy)
    }

    @Test
    fun theSwitchesTheResidenceAsksForAreSavedUnder318AndReadBack() {
        app.prefs.setUserCountryCode("DE")
        val abroad = opened()
        // For DE only the first of the three switches shows; for VA below, only the other two.
        assertEquals(listOf(true, false, false), abroad.model.wrappers.map { it.isVisible })
        abroad.updateWrapper(abroad.model.consent1, true)
        abroad.save()
        // The save is asynchronous; adPersonalization turning true in prefs marks that it
        // finished.
        app.idleUntil { app.prefs.adPersonalization == true }
        assertEquals(1, consent(3))
        // A newly opened view model must read the saved consent back as on.
        assertTrue(opened().model.consent1.value)

        app.prefs.setUserCountryCode("US")
        app.prefs.setUserUsState("VA")
        val virginia = opened()
        assertEquals(listOf(false, true, true), virginia.model.wrappers.map { it.isVisible })
        virginia.updateWrapper(virginia.model.consent3, true)
        virginia.save()
        app.idleUntil { app.prefs.commercialization }
        // Only consent3 was switched on, yet type 1 must read 0 and type 2 read 1, and reopening
        // must show consent2 off and consent3 on, so switches and types are checked in both
        // directions.
        assertEquals(listOf(0, 1), listOf(consent(1), consent(2)))
        val reopened = opened().model
        assertFalse(reopened.consent2.value)
        assertTrue(reopened.consent3.value)
    }
}
