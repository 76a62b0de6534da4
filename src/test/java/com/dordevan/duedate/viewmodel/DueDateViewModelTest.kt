/*
 * Exercises DueDateViewModel for a new pregnancy. Each tap publishes a date picker on progress,
 * and pick answers it by calling the picker's listener with UTC epoch millis. The derived dates
 * are read back from the InitialState content, and postChanges sends them to the server and into
 * prefs. The tests cover a picked LMP, saving with no dates, and the IVF transfer date together
 * with the confirmation shown before a changed due date overrides the weeks.
 */
package com.dordevan.duedate.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pregnancy.PregnancyDates
import testsupport.StandInApp
import text.localDateTimeToUtcEpochMillis
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DueDateViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())
    private val prefs = app.prefs
    /**
     * The handle marks this as not an existing pregnancy, which is the path every test here takes.
     */
    private val viewModel = DueDateViewModel(prefs, app.rest, SavedStateHandle(mapOf("is_existing_pregnancy" to false)))

    @After
    fun stop() = app.stop()

    /**
     * The casts throw unless state is a Success holding InitialState, so a wrong state fails the
     * test here.
     */
    private fun dates() = ((viewModel.state.value as UiState.Success<*>).data as ContentType.InitialState).dates

    private fun pick(date: LocalDate) {
        // This only works right after a tap that published a DatePickerState2. The date is sent as
        // the start of that day, converted to UTC epoch millis.
        val event = viewModel.progress.value as ViewEvent.ShowContentEvent<*>
        (event.type as DatePickerState2).config.onDateSetListener(date.atStartOfDay().localDateTimeToUtcEpochMillis())
    }

    /**
     * Posting finishes later, so the test idles until state holds PostSuccess.
     */
    private fun waitForPost() = app.idleUntil { (viewModel.state.value as? UiState.Success<*>)?.data is PostSuccess }

    @Test
    fun aNewLmpSetsOvulationWeeksAndDueDateAndIsSavedOnTheServerAndInPrefs() {
        app.signUp()
        val lmp = LocalDate.now().minusDays(45)
        viewModel.onLmpTapped()
        pick(lmp)
        val dates: PregnancyDates = dates()
        // With an LMP 45 days ago, the due date is LMP plus 280 days and ovulation is LMP plus 14
        // days. weeksPregnant is expected to read 45.
        assertEquals(lmp.plusDays(280), dates.dueDate.value)
        assertEquals(lmp.plusDays(14), dates.ovulationDate.value)
        assertEquals(45, dates.weeksPregnant.value)

        viewModel.postChanges()
        waitForPost()
        assertEquals(lmp.plusDays(280).toString(), prefs.babyDueDate)
        assertEquals(lmp, prefs.firstTrimesterStartDate)
        // The server's latest values for both properties must hold the due date and the LMP in ISO
        // form.
        val saved = app.call("latest_value/202,81")
        assertTrue(saved, saved.contains(lmp.plusDays(280).toString()) && saved.contains(lmp.toString()))
    }

    @Test
    fun aNewPregnancyWithoutDatesIsFlaggedAndNothingIsSent() {
        app.signUp()
        // Posting with no dates flags the unknown date and leaves both date fields enabled.
        // Nothing reaches prefs or the server, and a reply with no dash holds no ISO date.
        viewModel.postChanges()
        val dates = dates()
        assertTrue(dates.hasUnknownDate && dates.dueDate.isEnabled && dates.lmpDate.isEnabled)
        assertEquals("", prefs.babyDueDate)
        assertFalse(app.call("latest_value/202").contains("-"))
    }

    @Test
    fun anIvfTransferTypeFixesTheTransferDateFromTheLmpAndAChangedDueDateAsksFirst() {
        // This test never signs up because it posts nothing.
        val lmp = LocalDate.now().minusDays(30)
        viewModel.onLmpTapped()
        pick(lmp)
        viewModel.setIvfEnabled(true)
        assertTrue(dates().transferType.isVisible && !dates().transferDate.isVisible)
        // Transfer type 2 puts the transfer date 19 days after the LMP, so an LMP 30 days ago
        // gives a transfer 11 days ago.
        viewModel.setTransferType(2)
        assertEquals(lmp.plusDays(19), dates().transferDate.value)

        viewModel.onDueDateTapped()
        // A due date 290 days after the LMP breaks the 280-day rule, so the view model first asks
        // with an UPDATE_WEEKS action. Running conditionalUpdate keeps the picked due date and
        // leaves the LMP as it was.
        pick(lmp.plusDays(290))
        val ask = (viewModel.progress.value as ViewEvent.ShowContentEvent<*>).type as ApplyChangesContent
        assertEquals(ApplyChangesType.UPDATE_WEEKS, ask.action.type)
        ask.action.conditionalUpdate()
        assertEquals(lmp.plusDays(290), dates().dueDate.value)
        assertEquals(lmp, dates().lmpDate.value)
    }
}
