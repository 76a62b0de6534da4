/*
 * Checks a whole kick counting session through the view model: start, three kicks, finish, and the
 * saved session appearing under the active entries. The view model is wired to the StandInApp's
 * Retrofit client, REST service and preferences. The trimester start date is stored before the
 * view model is built, so its first load already has it.
 */
package com.dordevan.kickcounter.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.kickcounter.data.repository.KickCounterRepository
import com.dordevan.kickcounter.data.repository.KickCounterRestService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KickCounterViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    @Test
    fun aFinishedSessionIsSavedWithItsKicksAndListedUnderToday() {
        app.prefs.setFirstTrimesterStartDate(LocalDate.now().minusDays(200).toString())
        val viewModel = KickCounterViewModel(KickCounterRepository(KickCounterRestService(app.prefs, app.retrofit), app.rest), app.prefs)
        // Waits for the first fetch to finish before the session is touched.
        app.idleUntil { viewModel.state.value == UiState.Success(FetchSuccess.INSTANCE) }
        assertTrue(viewModel.activeEntries.value.isEmpty())

        // pendingAction holds the button's current action and is read anew on each call: the first
        // call starts the session and the next three count kicks, so four calls give a count of 3.
        viewModel.pendingAction.value() // starts the session
        repeat(3) { viewModel.pendingAction.value() }
        assertEquals(3, viewModel.kickCount.value)
        assertTrue(viewModel.isTrackingEnabled)
        viewModel.finishSession()
        // The counter is reset right after finishSession, before the saved entry shows up.
        assertEquals(0, viewModel.kickCount.value)
        app.idleUntil { viewModel.activeEntries.value.isNotEmpty() }
        // The kick count is stored as the entry's subtype.
        assertEquals(3, viewModel.activeEntries.value.single().subtype)
        // A session from today is active, not archived.
        assertTrue(viewModel.archivedEntries.value.isEmpty())
    }
}
