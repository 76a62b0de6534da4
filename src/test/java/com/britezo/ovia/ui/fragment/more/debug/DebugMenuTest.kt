package com.britezo.ovia.ui.fragment.more.debug

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.ui.activities.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandInApp
import testsupport.visibleTexts
import java.time.Duration

/** The debug menu of a staff user's More tab, in the real application against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
// A phone of today's size, so every row of the menu shows.
@Config(qualifiers = "w411dp-h891dp")
class DebugMenuTest {
    companion object {
        private var url = ""

        /** The stand-in is named before the application starts, which reads its server there. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>()

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className)
        as Class<Activity>, intent).setup().get().also { repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }

    /** Taps the row of [list] showing [text] and starts the screen it opens. */
    private fun Activity.open(list: Int, text: String): Activity {
        val rows = findViewById<RecyclerView>(list)
        (0 until rows.childCount).map(rows::getChildAt).first { text in visibleTexts(it) }.performClick()
        return start(shadowOf(this).nextStartedActivity)
    }

    @Test
    fun aStaffUsersDebugMenuListsTheCoresAndTheAppsRowsWhichOpenTheirScreens() {
        // Staff are known by their log-in e-mail's domain.
        StandInApp(app, url).logIn("ann@company.example")
        app.settings.setOnboardingPassed()
        val more = start(MainActivity.createIntent(app, "MoreFragment"))
        val menu = more.open(R.id.more_recycler_view, more.getString(R.string.debug_menu))
        val core = listOf("Interstitial previews", "Material 3 previews", "App launch tracking", "Share Firebase FCM token",
            "Share Firebase install ID", "App info", "Sentry", "Helpshift custom issue fields",
            "Reset health connect sync timestamp", "Health events")
        val own = listOf("Feature toggle", "Bulk period editing", "Labcorp OnDemand")
        assertEquals((core + own).sorted(), visibleTexts(menu.window.decorView).drop(1).sorted())

        // A core row: the interstitial previews, which list the core's links and the app's.
        val previews = visibleTexts(menu.open(R.id.recycler_view, "Interstitial previews").window.decorView)
        assertEquals(listOf("Email verification", "General Data Processing", "HPE App Long", "HPE App Short", "HPE Ovia Long",
            "HPE Ovia Short", "Labcorp personalization", "Ovia user first glom launch", "Preg User/new to Ovia"),
            previews.drop(1).sorted())
        // An app row: the feature toggles.
        val toggles = visibleTexts(menu.open(R.id.recycler_view, "Feature toggle").window.decorView)
        assertTrue(toggles.toString(), toggles.containsAll(listOf("Feature toggle", "Show content meta on timeline")))
    }
}
