/*
 * Drives the device screen, opened in FragmentHolderActivity by its fragment tag, against the
 * server StandInApp runs, and checks connecting and then disconnecting one device. Setup enters
 * the foreground, signs up, copies the token into the test application's settings and sets the
 * server.url property to the StandInApp's url. Each screen is opened fresh with arguments made
 * from the device as the server lists it at that moment, so the button label follows the stored
 * connected flag. After each tap the test waits for the screen's visible result, then reads the
 * device list again to check what the server stored.
 */
package com.dordevan.healthintegrations

import android.content.Intent
import android.os.Bundle
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp

/** The device screen (connect or disconnect) in the app's fragment holder, as the app's component injects them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class DeviceInfoFragmentTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        // Signed in during a running session (a session that starts signed in on this test build's
        // "rooted" device ends in a logout).
        context.sessionTracker.onEnterForeground()
        signUp()
        // The screens read the test application's settings, not app.prefs, so the token from
        // signUp is copied there.
        context.settings.accessToken = prefs.accessToken
        // Cleared again in stop so later test classes start without it.
        System.setProperty("server.url", url)
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    /**
     * setup() takes the activity through create, start and resume, so the fragment named by
     * fragTag is attached before callers look for its views.
     */
    private fun open(tag: String, args: Bundle? = null) = Robolectric.buildActivity(FragmentHolderActivity::class.java,
        Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", args)).setup().get()

    /**
     * Reads the list anew on every call; first throws NoSuchElementException if no device has the
     * title, and body()!! throws on a response without a body.
     */
    private fun device(title: String) = runBlocking { app.rest.getDevices().body()!!.data.first { it.title == title } }

    @Test
    fun aDeviceIsConnectedOnItsScreenAndDisconnectingItClosesTheScreen() {
        // Built from the device as stored now, still not connected, so the button offers connect.
        val connect = open("DeviceInfoFragment", DeviceInfoFragment.createArguments(device("Smart scale")))
        val connectButton = connect.findViewById<TextView>(R.id.connect_button)!!
        assertEquals(connect.getString(R.string.connect), connectButton.text.toString())
        connectButton.performClick()
        // Starting the set-up page is the visible end of the connect tap, so the test waits for it
        // before checking the server.
        app.idleUntil { shadowOf(connect).peekNextStartedActivity() != null }
        assertTrue(device("Smart scale").isConnected)
        // The maker's set-up page opens in the app's web view.
        val page = shadowOf(connect).nextStartedActivity
        assertEquals("https://example.com/devices/smart-scale", page.getBundleExtra("arguments")!!.getString("url"))

        // A second screen built from the re-read device, now connected, so the same button offers
        // disconnect.
        val disconnect = open("DeviceInfoFragment", DeviceInfoFragment.createArguments(device("Smart scale")))
        val button = disconnect.findViewById<TextView>(R.id.connect_button)!!
        assertEquals(disconnect.getString(R.string.disconnect), button.text.toString())
        button.performClick()
        // A disconnect closes the screen, with RESULT_OK as checked next, so isFinishing is the
        // wait condition.
        app.idleUntil { disconnect.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(disconnect).resultCode)
        assertFalse(device("Smart scale").isConnected)
    }
}
