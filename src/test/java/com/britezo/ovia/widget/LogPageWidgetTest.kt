/*
 * Checks that LogPageWidget, once updated for one widget id, labels its root view with the saved
 * section name, and that the tap it registers opens today's log page at that section. The init
 * block places a FertilityApplication, carrying the test's FertilityPrefs, into BaseApplication's
 * private instance field by reflection and into OviaApplication.instance. clear empties both after
 * each test. The tap is recovered from the PendingIntent the widget registered and handed back to
 * onReceive, and then the started activity's extras are read.
 */
package com.britezo.ovia.widget

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import com.britezo.ovia.R
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.application.BaseApplicationInjector
import com.britezo.ovia.application.OviaApplication
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogPageWidgetTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is the prefs object set on the placed application, so values the test writes here are
     * the ones the widget reads.
     */
    private val prefs = FertilityPrefs(context) { null }

    init {
        // The application as the widget reads it, given its settings; it is only constructed (the
        // one started FertilityApplication of a JVM is AppStartTest's).
        val app = FertilityApplication().also { BaseApplicationInjector.setSettings(it, prefs) }
        // The field is private, hence the reflection; the null receiver works because it is a
        // static field.
        BaseApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, app)
        OviaApplication.instance = app
    }

    @After
    fun clear() {
        // Set back to null so the placed application does not stay visible to later tests in the
        // same JVM.
        BaseApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        OviaApplication.instance = null
    }

    @Test
    fun aTapOnTheWidgetOpensTodaysLogPageAtItsSection() {
        // A token and a passed onboarding are set before the update; the widget's behaviour
        // without them is not exercised here.
        prefs.accessToken = "token"
        prefs.setOnboardingPassed()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(LogPageWidget::class.java, R.layout.log_page_widget)
        // Saved settings for this id: the section name Moods and the section id 12, which the
        // assertions below expect back.
        prefs.saveWidgetSettings(id, "Moods", 12, "#ffffff", 0, null)
        LogPageWidget().onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(id))
        assertEquals("Moods", widgets.getViewFor(id).findViewById<View>(R.id.widget_root)!!.contentDescription)
        // The tap the widget set up for its own id.
        val tap = shadowOf(PendingIntent.getBroadcast(context, id, Intent(context, LogPageWidget::class.java)
            .setAction("actionWidgetClick"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)).savedIntent
        // The intent looked up above with FLAG_NO_CREATE exists only if the widget registered it
        // under this id and action; it is delivered here as the system would deliver a tap.
        LogPageWidget().onReceive(context, tap)
        val opened = shadowOf(context).nextStartedActivity
        assertEquals("NewLogPageFragment", opened.getStringExtra("fragTag"))
        val arguments = opened.getBundleExtra("arguments")!!
        assertEquals(12, arguments.getInt("section_id"))
        // target_date is compared with LocalDate.now(), so the test assumes it does not run across
        // midnight.
        assertEquals(LocalDate.now(), arguments.getSerializable("target_date"))
    }
}
