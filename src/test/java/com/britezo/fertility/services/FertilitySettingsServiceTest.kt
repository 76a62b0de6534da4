package com.britezo.fertility.services

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.feature.toggles.FeatureToggleStore
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.ConfigModel
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.network.OviaRepository
import com.dordevan.biometrics.PinActivity
import com.dordevan.healthplan.data.repository.HealthPlanRepository
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FertilitySettingsServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)
    // As the application component builds them: the preferences hand out a config over themselves.
    private val prefs: FertilityPrefs = FertilityPrefs(context) { config }
    /**
     * Lazy so prefs can be constructed before the config that takes it; the first call of prefs'
     * lambda builds the config.
     */
    private val config by lazy { AppConfig(context, prefs) }
    private val statuses = mutableListOf<Int>()

    init {
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Stores 0 when the broadcast carries no status.
                statuses += intent.getIntExtra("com.britezo.ovia.services.status", 0)
            }
        }, IntentFilter("com.britezo.ovia.settings_updated"))
    }

    @After
    fun stop() = app.stop()

    /** The worker as the app's worker factory builds it, run once. */
    private fun runWorker(): ListenableWorker.Result {
        val rest = FertilityRestService(prefs, app.provider, OviaNetworkCommonModule.provideIOviaRestService(app.retrofit),
            OviaNetworkCommonModule.provideIGearRestService(app.http), FeatureToggleStore(context))
        return runBlocking {
            // doWork is called inside runBlocking, so the test thread gets its result directly.
            FertilitySettingsService(context, workerParameters(), rest, prefs, OviaRepository(rest), HealthPlanRepository(rest)).doWork()
        }.also { app.idleUntil { statuses.isNotEmpty() } }
    }

    @Test
    fun settingsStoredOnTheServerAreTakenIntoTheAppsSettings() {
        app.signUp()
        // Values keyed by number: 69 is a first name padded with spaces, 36 the cycle length, 179
        // a lowercase state and 1161 the health product version.
        app.call("update", """{"data":{"69":" Ann ","36":30,"179":"ma","1161":1}}""")
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // 22 is the status broadcast after a successful read.
        assertEquals(listOf(22), statuses)
        // The name is stored trimmed, and the state is stored upper-cased.
        assertEquals("Ann", prefs.userFirstName)
        assertEquals(30, prefs.cycleLength)
        assertEquals("MA", prefs.userUsState)
        assertEquals(1, prefs.healthProductVersion)
        assertTrue(prefs.isSettingsUpdated)
    }

    @Test
    fun emptyValuesResetTheirSettingAndTypedProviderEntriesFillTheDoctorFields() {
        app.signUp()
        // Seeds 2 locally; the account holds no 1161 value, and the run turns it into -1.
        prefs.applyConfigModels(listOf(ConfigModel(1161, 2)))
        // Value 217 maps provider fields by key: 1 to the doctor's name and 4 to the phone, whose
        // spaces are trimmed. 162 set to 1 hides fertility content.
        app.call("update", """{"data":{"217":{"1":"Dr Who","4":" 555 "},"162":1}}""")
        runWorker()
        assertEquals(-1, prefs.healthProductVersion)
        assertEquals("Dr Who", prefs.doctorName)
        assertEquals("555", prefs.doctorPhone)
        assertTrue(prefs.isHideFertilityContent)
    }

    @Test
    fun aPinTurnedOnElsewhereAsksForOneWhenNoneIsStoredHere() {
        // The PIN screen is started from the running application's context; it is only
        // constructed (the one started FertilityApplication of a JVM is AppStartTest's).
        OviaApplication.instance = FertilityApplication().also {
            // attachBaseContext is protected, so reflection gives the unstarted application the
            // test context, letting it start an activity.
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
                .apply { isAccessible = true }.invoke(it, context)
        }
        app.signUp()
        app.call("update", """{"data":{"1183":1}}""")
        try {
            runWorker()
        } finally {
            OviaApplication.instance = null
        }
        assertTrue(prefs.isPinLoginRequired)
        // The PIN screen was started through the shared application context, so that context's
        // shadow records it.
        val asked = shadowOf(context).nextStartedActivity
        assertEquals(PinActivity::class.java.name, asked.component!!.className)
        assertEquals(3, asked.getIntExtra("mode", 0))
    }

    @Test
    fun aRefusedReadIsReportedAsFailedAndLeavesTheSettingsUnmarked() {
        // No sign-up here: the stored token was never issued by the server, so the read is
        // refused.
        prefs.accessToken = "not-a-token"
        assertEquals(ListenableWorker.Result.failure(), runWorker())
        // 50 is broadcast for the refused read, and the settings stay unmarked.
        assertEquals(listOf(50), statuses)
        assertFalse(prefs.isSettingsUpdated)
    }
}
