/*
 * Builds PregnancyByWeekRestService over StandInApp's retrofit and HTTP client after a sign-up,
 * then checks that the guide list from PregnancyByWeekRepository and the single-week call
 * getInTheWomb give the same week's text.
 */
package com.dordevan.pregnancybyweek.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.network.OviaNetworkCommonModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PregnancyByWeekRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The sign-up runs before the service is built from app.prefs.
     */
    private val app = StandInApp(context).apply { signUp() }
    private val service = PregnancyByWeekRestService(app.prefs, app.retrofit, app.provider,
        OviaNetworkCommonModule.provideIOviaRestService(app.retrofit), OviaNetworkCommonModule.provideIGearRestService(app.http),
        FeatureToggleStore(context))

    @After
    fun stop() = app.stop()

    @Test
    fun theGuideListsAWeekAnItemAndTheWombViewerLoadsTheAskedWeek() {
        // The screens scroll to item week - 1; InTheWombViewerActivity shows the first item of its week.
        assertEquals("Week 12", runBlocking { PregnancyByWeekRepository(service).getPregnancyByWeek() }[11].text)
        // getInTheWomb(12) asks for one week directly, and its first item must match index 11 of
        // the full list, week n sitting at n - 1.
        assertEquals("Week 12", runBlocking { service.getInTheWomb(12) }.body()!!.data!!.first().text)
    }
}
