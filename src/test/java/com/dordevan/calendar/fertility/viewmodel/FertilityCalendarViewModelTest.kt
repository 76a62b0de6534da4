/*
 * Builds FertilityCalendarViewModel from a CalendarRepository over the StandInApp back-end and
 * exercises ovulation logging on the first day of the current month. model() digs the
 * FertilityCalendarModel out of a Success state holding a CalendarDataUpdate and is null for any
 * other state; openedCalendar and the waits poll on it. One test saves and waits for the reloaded
 * day. The other stops the back-end before saving and checks that the day can still be logged
 * afterwards.
 */
package com.dordevan.calendar.fertility.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import calendar.legend.CalendarDayData
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.calendar.fertility.data.repository.CalendarRepository
import com.dordevan.calendar.fertility.data.repository.CalendarRestService
import fertilitydata.FertilityCalendarModel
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
class FertilityCalendarViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)

    @After
    fun stop() = app.stop()

    private fun FertilityCalendarViewModel.model() =
        ((state.value as? UiState.Success<*>)?.data as? CalendarDataUpdate)?.model

    private fun openedCalendar(): FertilityCalendarViewModel {
        app.signUp()
        val viewModel = FertilityCalendarViewModel(
            CalendarRepository(app.rest, CalendarRestService(app.prefs, app.retrofit)),
            app.prefs, AppConfig(context, app.prefs), SavedStateHandle(),
        )
        app.idleUntil { viewModel.model() != null }
        return viewModel
    }

    @Test
    fun addingOvulationOnATappedDaySavesItAndTheReloadedMonthShowsIt() {
        val viewModel = openedCalendar()
        // The first of the current month, so the tapped day does not depend on today's day of the
        // month.
        val day = LocalDate.now().withDayOfMonth(1)
        viewModel.onDateTapped(day)
        // Tapping a day moves the date header to that day.
        assertEquals(day, viewModel.model()!!.dateHeader.date)

        viewModel.onSaved()
        // Waits both for the save to stop updating and for the day to appear in dayData, so the
        // check reads the reloaded month.
        app.idleUntil { viewModel.model()?.ovulationUpdating == false && viewModel.model()!!.calendarData.dayData[day] != null }
        val model: FertilityCalendarModel = viewModel.model()!!
        assertTrue((model.calendarData.dayData[day] as CalendarDayData).hasOvulation)
        assertTrue(app.call("latest_value/201").contains("\"value\":1"))
    }

    @Test
    fun afterAFailedOvulationSaveOvulationCanBeAddedAgain() {
        val viewModel = openedCalendar()
        val day = LocalDate.now().withDayOfMonth(1)
        viewModel.onDateTapped(day)
        assertTrue(viewModel.model()!!.legendData.canLogOvulation)

        app.stop()
        viewModel.onSaved()
        // The failed save turns the state to Error; tapping the day again must yield a model with
        // ovulationUpdating cleared.
        app.idleUntil { viewModel.state.value is UiState.Error }
        viewModel.onDateTapped(day)
        assertFalse(viewModel.model()!!.ovulationUpdating)
        // canLogOvulation is true again, so ovulation can be logged once more.
        assertTrue(viewModel.model()!!.legendData.canLogOvulation)
    }
}
