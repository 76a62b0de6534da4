/*
 * Runs UpdateLocaleWorker against app and reads back what it stored under properties 268 and 269
 * to check when and which locales are sent. Sending waits for both sign-up and onboarding; locales
 * go out as language_COUNTRY with a .UTF-8 suffix, while the preferences keep the primary and
 * preferred locales without it.
 */
package com.britezo.ovia.services.locale

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.application.OviaApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.StandInApp
import testsupport.workerParameters

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateLocaleWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)

    init {
        // A sent update ends in the application's background-sync hook; the application is only
        // constructed (the one started FertilityApplication of a JVM is AppStartTest's).
        OviaApplication.instance = FertilityApplication()
    }

    @After
    fun stop() {
        // The static instance is cleared so the constructed application does not reach later
        // tests.
        OviaApplication.instance = null
        app.stop()
    }

    private fun runWorker() {
        runBlocking { UpdateLocaleWorker(context, workerParameters(), app.rest, app.prefs).doWork() }
    }

    /** The values stored on the server under [pid], oldest first. */
    private fun sent(pid: Int): List<String> = JSONObject(app.call("latest_value/$pid")).getJSONArray("$pid")
        .let { entries -> (0 until entries.length()).map { entries.getJSONObject(it).getString("value") } }

    @Test
    fun theDeviceLocalesAreSentOnceTheUserIsSignedUpAndOnboarded() {
        app.signUp()
        runWorker()
        // Signed up but not onboarded, the worker sends nothing.
        assertEquals(emptyList<String>(), sent(269))
        app.prefs.setOnboardingPassed()
        runWorker()
        // Robolectric's default locale, en_US, is sent under both properties once onboarding has
        // passed.
        assertEquals(listOf("en_US.UTF-8"), sent(268))
        assertEquals(listOf("en_US.UTF-8"), sent(269))
        assertEquals("en_US", app.prefs.preferredLocale)
    }

    @Test
    fun anUnsupportedSystemLanguageIsListedWhileThePrimaryLocaleStaysSupported() {
        app.signUp()
        app.prefs.setOnboardingPassed()
        runWorker()
        // After the device switches to French, 268 still holds en_US while 269 holds fr_FR, and
        // the preferred locales become fr_FR alone.
        RuntimeEnvironment.setQualifiers("fr-rFR")
        runWorker()
        assertEquals(listOf("en_US.UTF-8"), sent(268))
        assertEquals(listOf("fr_FR.UTF-8"), sent(269))
        assertEquals(setOf("fr_FR"), app.prefs.getPreferredLocales())
    }
}
