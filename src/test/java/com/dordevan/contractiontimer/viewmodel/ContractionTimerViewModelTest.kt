/*
 * Tests ContractionTimerViewModel as it times two contractions and saves them through
 * ContractionTimerRepository to the backend that StandInApp serves. Start times are passed as
 * moments in the past, so each finish records a known duration without any real waiting. The saved
 * entries must carry the set intensity, their durations, and the interval between their starts.
 */
package com.dordevan.contractiontimer.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.contractiontimer.data.model.Intensity
import com.dordevan.contractiontimer.data.repository.ContractionTimerClient
import com.dordevan.contractiontimer.data.repository.ContractionTimerRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContractionTimerViewModelTest {
    /**
     * Each test instance signs up its own member as it is built.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    @Test
    fun timedContractionsAreSavedWithIntensityDurationAndTheIntervalBetweenThem() {
        val viewModel = ContractionTimerViewModel(
            ContractionTimerRepository(ContractionTimerClient(app.prefs, app.retrofit), app.rest), app.prefs)
        // The first load must succeed before today's list can be checked as empty.
        app.idleUntil { viewModel.state.value is UiState.Success<*> }
        assertFalse(viewModel.timerState.hasEntriesToday)

        val now = System.currentTimeMillis()
        // The start is passed in milliseconds 90 s in the past, so finishing at once gives a
        // duration of about 90 s. The second contraction starts 20 s in the past.
        viewModel.startContraction(now - 90_000)
        viewModel.setIntensity(Intensity.HIGH)
        viewModel.finishContraction()
        // Each finish saves asynchronously; the wait ends once today's list has grown to the new
        // count.
        app.idleUntil { viewModel.timerState.entriesToday.size == 1 }
        viewModel.startContraction(now - 20_000)
        viewModel.finishContraction()
        app.idleUntil { viewModel.timerState.entriesToday.size == 2 }

        // Sorted newest first, the destructuring binds the later contraction to second and the
        // earlier one to first.
        val (second, first) = viewModel.timerState.entriesToday.sortedByDescending { it.timestamp }
        assertEquals(Intensity.HIGH, first.intensity)
        // Ranges of one second either way allow for rounding and for the time between reading now
        // and the calls.
        assertTrue("${first.getDurationSeconds()}", first.getDurationSeconds() in 89..91)
        assertEquals(Intensity.NONE, second.intensity)
        assertTrue("${second.getDurationSeconds()}", second.getDurationSeconds() in 19..21)
        // Measured from the start of the one before: 90 s - 20 s.
        assertTrue("${second.getIntervalSeconds()}", second.getIntervalSeconds() in 69..71)
    }
}
