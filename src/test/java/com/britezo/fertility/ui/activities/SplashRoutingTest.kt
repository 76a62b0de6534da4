package com.britezo.fertility.ui.activities

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.activity.BaseSplashActivity
import com.dordevan.welcome.ui.NewWelcomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp

/**
 * Where the splash screen sends a signed-in user, with the app's own injection pointed at the back-end stand-in.
 * This host has no Google Play services, so onStart stops at the unsupported-device message (see AppStartTest);
 * the routing it runs after its wait is run here as it runs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class SplashRoutingTest {
    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val standIn = StandInApp(app).also {
        System.setProperty("server.url", it.url)
        // The session began before the user signed in (this host has an "su", so a session that begins signed in
        // would count the device as rooted).
        app.sessionTracker.onEnterForeground()
        it.signUp()
    }

    @After
    fun stop() {
        standIn.stop()
        System.clearProperty("server.url")
    }

    private fun routed(launch: Intent = Intent()): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        BaseSplashActivity::class.java.getDeclaredMethod("handleLaunchIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(splash, splash.intent)
        standIn.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun aSignedInUserGoesToEmailVerificationUntilVerifiedThenHomeInTheStoredMode() {
        val unverified = routed()
        assertEquals(NewWelcomeActivity::class.java.name, unverified.component!!.className)
        assertTrue(unverified.getBooleanExtra("show_email_verification", false))

        runBlocking {
            standIn.rest.updateDataCoroutine(UpdatableBuilder.Builder().addBasicTimestampProperty("315", 1)
                .addBasicTimestampProperty("595", AppMode.PREGNANCY.mode).build(true))
        }
        val home = routed()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("TimelineFragment", home.getStringExtra("extraTag"))
        standIn.idleUntil { standIn.prefs.appMode == AppMode.PREGNANCY }
        assertEquals(AppMode.PREGNANCY, standIn.prefs.appMode)

        val link = routed(Intent().putExtra("deeplink", "ovia://settings"))
        assertEquals(IntentFilterActivity::class.java.name, link.component!!.className)
        assertEquals("ovia://settings", link.dataString)
    }
}
