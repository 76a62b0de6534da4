/*
 * Drives AppointmentViewModel against a signed-up StandInApp session. Saving without a doctor type
 * only opens that field. Once a type is picked, the save reaches the server, and progress ends
 * with a Finished dialog that carries the form's date-time.
 */
package com.dordevan.doctorappointment.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.ViewEvent
import com.dordevan.doctorappointment.data.enums.DoctorType
import com.dordevan.doctorappointment.remote.AppointmentRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppointmentViewModelTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own app with a member signed
     * up, and stop runs after it.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    @Test
    fun aNewAppointmentIsSavedOnceItsDoctorTypeIsChosen() {
        val viewModel = AppointmentViewModel(SavedStateHandle(), AppointmentRepository(app.rest), app.prefs)
        val today = LocalDate.now()
        viewModel.updateField(viewModel.model.noteField, "Bring the scan")
        // With no doctor type chosen, Save expands the doctor type field instead of sending
        // anything.
        viewModel.onSaveClicked()
        assertTrue(viewModel.model.doctorTypeField.isExpanded)

        viewModel.updateField(viewModel.model.doctorTypeField, DoctorType.MIDWIFE)
        viewModel.onSaveClicked()
        assertFalse(viewModel.model.doctorTypeField.isExpanded)
        // The save completes later, so the test idles until progress holds ShowContentEvent before
        // it casts the event.
        app.idleUntil { viewModel.progress.value is ViewEvent.ShowContentEvent<*> }
        val finished = (viewModel.progress.value as ViewEvent.ShowContentEvent<*>).type as AppointmentDialogs.Finished
        assertEquals(viewModel.model.dateTime, finished.value)
        // The query covers today only. The time was never set in this test, yet the stored record
        // must contain 10:00:00.
        val saved = app.call("data/529/$today/$today")
        assertTrue(saved, saved.contains("Bring the scan") && saved.contains("10:00:00"))
    }
}
