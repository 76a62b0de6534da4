/*
 * Checks that selecting a start date in the period log view model fills a whole period of the
 * stored length, saves it, and loads it back in a new view model. open() builds the view model on
 * the StandInApp's preferences and REST service and waits until it reports LoadedState, so each
 * call after open() works on loaded data.
 */
package com.dordevan.logperiod.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.logperiod.data.repository.LogPeriodRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogPeriodViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    private fun open() = LogPeriodViewModel(LogPeriodRepository(app.prefs, app.rest), app.prefs, SavedStateHandle())
        .also { vm -> app.idleUntil { (vm.state.value as? UiState.Success<*>)?.data is LoadedState } }

    @Test
    fun aTappedStartFillsAWholePeriodThatIsSavedAndLoadedBack() {
        // Set before open(), so the fill uses 4 days.
        app.prefs.setPeriodLength(4)
        val start = LocalDate.now().minusDays(20)
        val period = (0 until 4).map { start.plusDays(it.toLong()) }
        val edit = open()
        edit.onDateSelected(start)
        // The filled days are only pending until save; all four are there.
        assertEquals(period.toSet(), edit.editState.pendingChanges.keys)
        edit.save()
        // The save runs asynchronously, so the test waits for SaveSuccess.
        app.idleUntil { (edit.state.value as? UiState.Success<*>)?.data == SaveSuccess.INSTANCE }
        assertEquals(UiState.Success(SaveSuccess.INSTANCE), edit.state.value)

        // A second view model loads what the server stored; other period days it holds are
        // filtered out, so only these four are compared.
        assertEquals(period.toSet(), open().editState.periodDays.keys.filter { it in period }.toSet())
    }
}
