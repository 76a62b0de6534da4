/*
 * Adds BabylistOptInFragment to a bare BaseActivity subclass, presses back without choosing, and
 * checks what the fragment sent to the StandInApp server under property 277. The fragment's
 * restService is set before commitNow, so its request goes to that server and not to the app's own
 * client.
 */
package com.dordevan.pregnancy.ui.fragment

import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import com.britezo.ovia.ui.activity.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp

/** The baby-registry opt-in screen in a plain screen of the app, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class BabylistOptInFragmentTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<OviaTestApp>()).apply { signUp() }

    /**
     * A plain subclass, so Robolectric can build and set up an activity with BaseActivity's
     * behaviour.
     */
    class Host : BaseActivity()

    @After
    fun stop() = app.stop()

    @Test
    fun backWithoutAChoiceSendsTheOptOut() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BabylistOptInFragment().apply { restService = app.rest }).commitNow()
        host.onBackPressedDispatcher.onBackPressed()
        /**
         * Reads the server's latest values afresh on each call, so idleUntil can poll until the
         * array is no longer empty.
         */
        val sent = { JSONObject(app.call("latest_value/277")).getJSONArray("277") }
        app.idleUntil { sent().length() > 0 }
        /**
         * The first value sent for a back press without a choice is expected to be 2.
         */
        assertEquals(2, sent().getJSONObject(0).getInt("value"))
    }
}
