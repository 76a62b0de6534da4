package com.britezo.fertility.ui.activities

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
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
import testsupport.runTasks
import java.time.Duration

/** Job 1.6: the home FAB's past-data item confirms, switches the mode on the server and here, and opens home and calendar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class ViewPastDataTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        signUp()
        context.settings.accessToken = prefs.accessToken
        System.setProperty("server.url", url)
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun View.button(text: String): View? = if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).button(text) } }

    @Test
    fun theHomeFabSwitchesToThePregnancyDataAfterConfirming() {
        context.settings.setAppMode(AppMode.OVIA.mode)
        // Both accounts are complete, and this phone's push tokens were sent before.
        context.getSharedPreferences("user_preferences", 0).edit().putBoolean("has_both_complete_accounts", true)
            .putBoolean("send_push_token", false).putBoolean("send_push_helpshift_token", false).commit()
        context.settings.setShowViewPastDataDialog(true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        // What the home FAB's past-data item calls (the item shows for users with both accounts).
        MainActivity::class.java.getDeclaredMethod("handleViewPastDataClicked").apply { isAccessible = true }.invoke(home)
        idle()
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<OviaAlertDialog>().single()
        dialog.requireDialog().window!!.decorView.button("View data")!!.performClick()
        runTasks(100) { context.settings.appMode == AppMode.PREGNANCY }
        assertEquals(AppMode.PREGNANCY, context.settings.appMode)
        assertTrue(app.call("latest_value/595"), app.call("latest_value/595").contains("\"value\":3"))
        // Newest first: the calendar is started on top of home, so Back from it leads home.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.toList()
        assertEquals(listOf("CalendarFragment", "TimelineFragment"), started.map { it.getStringExtra("extraTag") })
    }
}
