/*
 * Walks a pregnancy loss report from the form to the account reset on a StandInApp account.
 * PregnancyReportLossViewModel refuses to confirm without a date, then saves the date and type. It
 * moves to NavigateToFinishState with the date formatted for display. PregnancyFinishLossViewModel
 * receives that text through a SavedStateHandle, and its resetAccount sets the reset flags in
 * prefs.
 */
package com.dordevan.reportloss.viewmodel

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
import testsupport.StandInApp
import text.localDateTimeToUtcEpochMillis
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PregnancyReportLossViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun stop() = app.stop()

    @Test
    fun aLossNeedsADateThenIsSavedAndFinishingResetsTheAccount() {
        app.signUp()
        val report = PregnancyReportLossViewModel(app.rest)
        var cancelled = 0
        // Confirming with no date calls no callback and shows the form with its date field
        // expanded.
        report.onConfirmClicked { cancelled++ }
        val form = ((report.state.value as UiState.Success<*>).data as ShowLossFormState).form
        assertTrue(form.dateOfLoss.isExpanded)
        assertEquals(0, cancelled)

        val date = LocalDate.now().minusDays(3)
        // The date reaches the view model as UTC epoch millis of its start of day, three days
        // back.
        report.onDateSelected(date.atStartOfDay().localDateTimeToUtcEpochMillis())
        form.typeOfLoss.keyValue = 2
        // This confirm runs the callback once, so cancelled goes from 0 to 1.
        report.onConfirmClicked { cancelled++ }
        app.idleUntil { (report.state.value as UiState.Success<*>).data is NavigateToFinishState }
        val finish = (report.state.value as UiState.Success<*>).data as NavigateToFinishState
        // The finish state carries the date in the locale's LONG style, not ISO.
        assertEquals(date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)), finish.date)
        assertEquals(1, cancelled)
        val saved = app.call("latest_value/92,258")
        // The server holds the ISO date and the type 2 as values of properties 92 and 258.
        assertTrue(saved, saved.contains("\"value\":\"$date\"") && saved.contains("\"value\":2,"))

        // The finish view model reads the loss date from the "lossDate" key, in the same
        // LONG-style text.
        val finishing = PregnancyFinishLossViewModel(app.rest, app.prefs, SavedStateHandle(mapOf("lossDate" to finish.date)))
        finishing.resetAccount()
        app.idleUntil { (finishing.progress.value as? ViewEvent.ShowContentEvent<*>)?.type is ReportLossConfirmedEvent }
        assertTrue(app.prefs.isMiscarriageState && app.prefs.isAccountReset)
        // After the reset, property 92 no longer holds the reported date.
        assertFalse(app.call("latest_value/92").contains(date.toString()))
    }
}
