/*
 * Robolectric tests of PushNotificationHandler.handleNewToken. In both tests the token is stored
 * in preferences. Two flags record where it still has to go: shouldSendPushToken for the server
 * and shouldSendPushHelpshiftToken for the help desk. The handler is an anonymous subclass that
 * reads the test app's preferences and a real REST client built on the app's Retrofit.
 */
package app.fcm.injection

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.core.content.ContextCompat
import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.network.OviaRestService
import com.dordevan.helpshiftwrapper.HelpshiftWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)
    // The app's REST client, answering on the main thread as Retrofit does on a device.
    private val rest = OviaRestService(app.prefs, app.provider, OviaNetworkCommonModule.provideIOviaRestService(
        app.retrofit.newBuilder().callbackExecutor(ContextCompat.getMainExecutor(context)).build()),
        OviaNetworkCommonModule.provideIGearRestService(app.http), FeatureToggleStore(context))
    // The messaging service's handler, reading the app's settings and REST client.
    private val handler = object : PushNotificationHandler() {
        override val configuration get() = app.prefs
        override val restService get() = rest
    }

    /**
     * Shuts the test app down after each test.
     */
    @After
    fun stop() = app.stop()

    @Test
    fun aNewTokenIsStoredAndSentToTheServer() {
        // The token is only sent to the server once the user has signed up.
        app.signUp()
        handler.handleNewToken("tok-1", HelpshiftWrapper("id"))
        // Sending happens off the test thread, so the test idles until the server flag clears.
        app.idleUntil { !app.prefs.shouldSendPushToken() }
        assertEquals("tok-1", app.prefs.firebaseToken)
        // The call the server received on latest_value/534 carries the token as its value.
        assertTrue(app.call("latest_value/534").contains("\"value\":\"tok-1\""))
        assertFalse(app.prefs.shouldSendPushToken())
    }

    @Test
    fun signedOutTheTokenGoesOnlyOnceToTheHelpDesk() {
        // No sign-up here. The token is still stored, and only the help-desk flag is cleared,
        // while the server flag stays set.
        handler.handleNewToken("tok-2", HelpshiftWrapper("id"))
        assertEquals("tok-2", app.prefs.firebaseToken)
        assertFalse(app.prefs.shouldSendPushHelpshiftToken())
        assertTrue(app.prefs.shouldSendPushToken())
    }
}
