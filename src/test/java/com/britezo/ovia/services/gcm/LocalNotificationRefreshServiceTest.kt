/*
 * Runs LocalNotificationRefreshService against app and checks the reminder alarms it schedules,
 * the notification an alarm shows, and how changed push settings cut the alarms down. The worker
 * reads its REST client and settings from OviaApplication.instance, so the init block fills a
 * constructed FertilityApplication with a client over app and with the same FertilityPrefs the
 * test later checks. Alarms and notifications are read back from Robolectric's shadow AlarmManager
 * and NotificationManager.
 */
package com.britezo.ovia.services.gcm

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.feature.toggles.FeatureToggleStore
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.application.BaseApplicationInjector
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.OviaNetworkCommonModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandInApp
import testsupport.workerParameters
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalNotificationRefreshServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)
    /**
     * This same prefs object is set as the application's settings, so hasNotificationSchedule sees
     * what the worker wrote.
     */
    private val prefs = FertilityPrefs(context) { null }
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    init {
        // The application the worker reads its REST client and settings from, given what its
        // injection gives it; it is only constructed (the one started FertilityApplication of a
        // JVM is AppStartTest's).
        OviaApplication.instance = FertilityApplication().apply {
            fertilityRestService = FertilityRestService(prefs, app.provider, OviaNetworkCommonModule.provideIOviaRestService(app.retrofit),
                OviaNetworkCommonModule.provideIGearRestService(app.http), FeatureToggleStore(context))
            BaseApplicationInjector.setSettings(this, prefs)
        }
    }

    @After
    fun stop() {
        // Clearing the static instance keeps this wiring out of other tests.
        OviaApplication.instance = null
        app.stop()
    }

    private fun runWorker(): ListenableWorker.Result {
        // doWork is called directly on the test thread, with no coroutine around it.
        return LocalNotificationRefreshService(context, workerParameters()).doWork()
    }

    @Test
    fun theServersRemindersAreSetAsAlarms() {
        app.signUp()
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // After sign-up, the worker is expected to set two alarms and record a schedule.
        assertEquals(2, alarms.scheduledAlarms.size)
        assertTrue(prefs.hasNotificationSchedule())
        // When the alarm goes off, the reminder shows; a tap opens the calendar at its time.
        val alarm = alarms.scheduledAlarms.first()
        // Firing an alarm means handing its saved intent straight to LocalNotificationReceiver.
        LocalNotificationReceiver().onReceive(context, shadowOf(alarm.operation).savedIntent)
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals("FertilityCalendarFragment", tap.getStringExtra("extraTag"))
        // The tap carries the calendar fragment's tag and, as current_date, the alarm's own
        // trigger time in milliseconds.
        assertEquals(alarm.triggerAtMs, tap.getBundleExtra("extraParam")!!.getLong("current_date"))
    }

    @Test
    fun refreshingReplacesTheAlarmsWithThoseThePushSettingsLeave() {
        app.signUp()
        runWorker()
        // Each update writes property 206 under today's date, so the key follows the day the test
        // runs; after each rerun the alarms left drop from two to one, then to none, and with none
        // the stored schedule is gone.
        app.call("update", """{"data":{"206":{"${LocalDate.now()}":{"2":0}}}}""")
        runWorker()
        assertEquals(1, alarms.scheduledAlarms.size)
        app.call("update", """{"data":{"206":{"${LocalDate.now()}":{"1":1}}}}""")
        runWorker()
        assertEquals(0, alarms.scheduledAlarms.size)
        assertFalse(prefs.hasNotificationSchedule())
    }
}
