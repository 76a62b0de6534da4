/*
 * Tests undoing a saved birth report through CyvaLorViewModel against the backend that StandInApp
 * serves. A first view model fills and saves the first baby's details. A second one loads that
 * saved report and undoes it, and the stored baby birthday in prefs must then be cleared.
 */
package com.dordevan.cyvalor.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.birthreport.api.BirthReportService
import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.viewmodel.UiState
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import java.time.LocalDate
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CyvaLorUndoTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }

    @After
    fun stop() = app.stop()

    /**
     * Wires the view model to a BirthReportService built from StandInApp's prefs, Retrofit and
     * network info, and waits for the first load to succeed, so callers always get a loaded form.
     */
    private fun viewModel() = CyvaLorViewModel(
        BirthReportService(
            app.prefs, app.retrofit, app.rest.networkInfoProvider,
            OviaNetworkCommonModule.provideIOviaRestService(app.retrofit),
            OviaNetworkCommonModule.provideIGearRestService(OkHttpClient()), FeatureToggleStore(context),
        ),
        app.prefs,
    ).also { vm -> app.idleUntil { vm.state.value is UiState.Success<*> } }

    private fun outcome(vm: CyvaLorViewModel) = (vm.state.value as? UiState.Success<*>)?.data

    @Test
    fun undoingASavedReportClearsTheStoredBirthday() {
        val vm = viewModel()
        // Both the shown text and the typed value in extra are set for the date and the time, the
        // way the pickers fill them.
        vm.birthForm.babyDetails.first().apply {
            name.keyValue = "Ada"
            dateOfBirth.keyValue = "March 05, 2021"
            dateOfBirth.extra = LocalDate.of(2021, 3, 5)
            timeOfBirth.keyValue = "2:30 PM"
            timeOfBirth.extra = LocalTime.of(14, 30)
        }
        vm.onSaveClicked()
        app.idleUntil { outcome(vm) is SaveSuccess }
        // A second view model loads the saved report before undo is tried.
        val reopened = viewModel()
        reopened.onUndoClicked()
        // Waiting for either outcome ends the wait as soon as undo finishes, and the next line
        // fails if the outcome was UndoError.
        app.idleUntil { outcome(reopened) is UndoSuccess || outcome(reopened) is UndoError }
        assertTrue(outcome(reopened) is UndoSuccess)
        assertEquals(null, app.prefs.babyBirthday)
    }
}
