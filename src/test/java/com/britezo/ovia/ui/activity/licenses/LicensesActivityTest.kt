package com.britezo.ovia.ui.activity.licenses

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StandInApp
import testsupport.tapText
import testsupport.visibleTexts

/**
 * The licences screen as Settings opens it, in the real application against the back-end stand-in: the libraries the
 * build uses after the Apache notice, a library's licence page, and the list again after Back.
 */
@RunWith(RobolectricTestRunner::class)
class LicensesActivityTest {
    companion object {
        /** The stand-in is named before the application starts, which reads its server there. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            // The value start(0) returns becomes the URL's port.
            System.setProperty("server.url", "http://127.0.0.1:${backend.BackendServer.start(0)}/")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            // Runs once after all tests: the server stops first, then its address is removed.
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>()

    @Test
    fun aLibrarysPageShowsItsLicenceAndBackShowsTheListAgain() {
        // The URL is read back from the property; !! fails fast if standIn did not set it.
        StandInApp(app, System.getProperty("server.url")!!).logIn()
        val looper = shadowOf(Looper.getMainLooper())
        val settings = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(app, FragmentHolderActivity::class.java).putExtra("fragTag", "SettingsFragment")).setup().get()
        // idleFor advances the paused main looper by a second of clock, so posted and delayed work
        // runs before the tap.
        looper.idleFor(Duration.ofSeconds(1))
        tapText(settings.window.decorView, "Licenses")
        // Robolectric does not launch a started activity itself, so the licences screen is built
        // from the intent settings recorded.
        val screen = Robolectric.buildActivity(LicensesActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        looper.idleFor(Duration.ofSeconds(1))
        val list = visibleTexts(screen.window.decorView)
        // containsAll checks only that the heading, the Apache row and both library rows show, not
        // their order.
        assertTrue(list.toString(), list.containsAll(listOf("Open source licenses", "Apache license",
            "androidx.activity:activity", "androidx.activity:activity-compose")))
        tapText(screen.window.decorView, "Apache license")
        looper.idleFor(Duration.ofSeconds(1))
        val page = visibleTexts(screen.window.decorView)
        // The library row must be gone from the licence page, so the page replaces the list
        // instead of showing beside it.
        assertTrue(page.toString(), page.contains("http://www.apache.org/licenses/LICENSE-2.0") && "androidx.activity:activity" !in page)
        // Back goes through the dispatcher and returns to the list inside the same activity, so
        // the same screen is read again.
        screen.onBackPressedDispatcher.onBackPressed()
        looper.idleFor(Duration.ofSeconds(1))
        tapText(screen.window.decorView, "androidx.activity:activity-compose")
        looper.idleFor(Duration.ofSeconds(1))
        val second = visibleTexts(screen.window.decorView)
        // The second library's page must name its licence and show the .txt form of the Apache
        // address.
        assertTrue(second.toString(), second.containsAll(listOf("The Apache Software License, Version 2.0",
            "http://www.apache.org/licenses/LICENSE-2.0.txt")))
    }
}
