/*
 * Tests TrackPregnancyViewModel, which starts a pregnancy from a due date method, height, weight
 * and nickname. opened builds the view model with prefillData set from its argument. It then waits
 * until the state carries ModelContent, so the form's wrappers exist before a test touches them.
 * savedWithHeightWeightAndNickname fills the three required fields, saves, and asserts a
 * successful DataSaved. Results are read back by property id from the back end and from app.prefs.
 */
package com.dordevan.profile.fertility.trackpregnancy

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.profile.remote.ProfileRepository
import com.dordevan.profile.remote.SpecialConditionsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.time.LocalDate
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackPregnancyViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    private fun opened(prefill: Boolean) = TrackPregnancyViewModel(ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs),
        app.prefs, AdLoaderRestService(app.retrofit), SavedStateHandle(mapOf("prefillData" to prefill))).apply {
        // Tests start only after the form content has loaded.
        app.idleUntil { (state.value as? UiState.Success<*>)?.data is ModelContent }
    }

    private fun savedWithHeightWeightAndNickname(form: TrackPregnancyViewModel) {
        form.updateWrapper(form.model.heightField, 165f)
        form.updateWrapper(form.model.weightField, 60f)
        form.updateWrapper(form.model.extraField, "Bean")
        form.save()
        app.idleUntil { (form.state.value as? UiState.Success<*>)?.data is DataSaved }
        // These casts have no safe-call, so a state other than a Success with DataSaved fails with
        // a cast error instead of a false assertion.
        assertEquals(true, ((form.state.value as UiState.Success<*>).data as DataSaved).isSuccess)
    }

    @Test
    fun startingAPregnancyFromTheLastPeriodSendsItsDatesAndSwitchesToPregnancy() {
        val form = opened(prefill = false)
        form.save()
        // Method, height, weight and nickname are required; the date row shows once a method is picked.
        assertEquals(listOf(true, true, true, false, true), form.model.wrappers.map { it.isExpanded })
        val lastPeriod = LocalDate.now().minusDays(70)
        form.updateWrapper(form.model.dueDateMethodField, DueDateMethod.LMP_DATE)
        // The last period is 70 days back, so the due date expected below is 280 days after it,
        // which is 210 days from today.
        form.onDateSelected(lastPeriod)
        // The save also reports ad targeting through the started application in a coroutine of its own,
        // which fails aside here (the application is not started); the save goes on without it.
        savedWithHeightWeightAndNickname(form)
        // Five properties are read in one call, and the check only asks that each expected text
        // appears somewhere in the result.
        val sent = app.call("latest_value/44,81,202,86,85")
        assertTrue(sent, sent.contains(lastPeriod.toString()) && sent.contains(lastPeriod.plusDays(280).toString())
            && sent.contains("165") && sent.contains("60"))
        // A successful save switches the app mode to pregnancy.
        assertEquals(AppMode.PREGNANCY, app.prefs.appMode)
    }

    @Test
    fun aStoredLastPeriodPickedAgainIsSavedWithoutPickingItsDate() {
        val lastPeriod = LocalDate.now().minusDays(70)
        // A due date set before, from which the stand-in gives the last period (1205) 280 days earlier.
        app.call("update", """{"data":{"202":{"2026-01-01":"${lastPeriod.plusDays(280)}"}}}""")
        val form = opened(prefill = false)
        // No date is picked after choosing LMP_DATE, so the save must take the last period already
        // stored.
        form.updateWrapper(form.model.dueDateMethodField, DueDateMethod.LMP_DATE)
        savedWithHeightWeightAndNickname(form)
        val sent = app.call("latest_value/81")
        // Property 81 must hold the derived last period date.
        assertTrue(sent, sent.contains(lastPeriod.toString()))
    }

    @Test
    fun aPregnancyTrackedBeforeFillsTheFormWithItsHeightWeightAndDueDate() {
        // Height (86), pre-pregnancy weight (85), the due date (202) and the nickname (88) as onboarding sends them.
        app.call("update", """{"data":{"86":{"2026-01-01":165},"85":{"2026-01-01":60},"202":{"2026-01-01":"${LocalDate.now().plusDays(75)}"},"88":{"2026-01-01":"Bean"}}}""")
        val viewModel = opened(prefill = true)
        assertEquals(165f, viewModel.model.heightField.keyValue)
        assertEquals(60f, viewModel.model.weightField.keyValue)
        // The due date field holds the date as a full month name, a two-digit day and a four-digit
        // year.
        assertEquals(LocalDate.now().plusDays(75).format(java.time.format.DateTimeFormatter.ofPattern("MMMM dd, yyyy")), viewModel.model.dueDateField.keyValue)
    }
}
