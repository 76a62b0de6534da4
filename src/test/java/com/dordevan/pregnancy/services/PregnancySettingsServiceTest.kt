/*
 * Runs PregnancySettingsService's doWork once against the StandInApp server after a sign-up and a
 * data update, then checks the values it wrote into PregnancyConfigStore. The worker's
 * repositories and its own calls all use app.rest, and it gets the same config instance the
 * assertions read, so whatever it stores is visible without a reload.
 */
package com.dordevan.pregnancy.services

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.context.PregnancyConfigStore
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.network.OviaRepository
import com.dordevan.healthplan.data.repository.HealthPlanRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import testsupport.workerParameters

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PregnancySettingsServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)
    private val config = PregnancyConfigStore(context)

    @After
    fun stop() = app.stop()

    @Test
    fun thePregnancyModeSettingsAreTakenFromTheServer() {
        // The sign-up comes first so the update below is saved on that account.
        app.signUp()
        // The pregnancy started 12 weeks and 3 days ago.
        app.call("update", """{"data":{"69":"Bea ","90":2,"1161":3,"81":"${java.time.LocalDate.now().minusDays(87)}"}}""")
        val worker = PregnancySettingsService(context, workerParameters(), app.rest, config, OviaRepository(app.rest), HealthPlanRepository(app.rest))
        // The worker must finish with success before its stored values are read.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // The first name was sent with a trailing space, and the stored one is trimmed.
        assertEquals("Bea", config.userFirstName)
        assertEquals(BabiesCount.TWINS, config.babiesCount)
        assertEquals(3, config.healthProductVersion)
        // 87 days are 12 × 7 + 3, so the current week is 12, with the 3 extra days not counted.
        assertEquals(12, config.pregnancyCurrentWeek)
        assertEquals(java.time.LocalDate.now().minusDays(87), config.firstTrimesterStartDate)
        // The server's code for the account, the country of its sign-up and its id on the baby-names service.
        assertEquals("U0001001", config.userCode)
        assertEquals("US", config.userCountryCode)
        assertEquals("1001", config.babyNamesUserId)
        // The flag is expected to be set once the run has finished.
        assertTrue(config.isSettingsUpdated)
    }
}
