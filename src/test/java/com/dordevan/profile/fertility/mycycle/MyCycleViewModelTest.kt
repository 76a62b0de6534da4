/*
 * Tests MyCycleViewModel saves, with SavedStateHandle arguments that decide whether the screen
 * edits cycle info or takes part in switching goals. Edits go through updateWrapper on the model's
 * fields. saved then calls save and waits until the state carries DataSaved, returning its
 * isSuccess. Results are read back from the back end through app.call and from app.prefs.
 */
package com.dordevan.profile.fertility.mycycle

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.profile.AdInfoLoader
import com.dordevan.profile.remote.ProfileRepository
import com.dordevan.profile.remote.SpecialConditionsApi
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.time.LocalDate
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
class MyCycleViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    /**
     * The arguments go straight into the SavedStateHandle. An empty map opens a plain edit, while
     * arg_switching_goals together with arg_mode_on_success opens the goal switch.
     */
    private fun opened(arguments: Map<String, Any>) = MyCycleViewModel(
        ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs), app.prefs, AdLoaderRestService(app.retrofit),
        // The ad info is reported through the app's application class, which this test doesn't run.
        object : AdInfoLoader(AdLoaderRestService(app.retrofit)) { override suspend fun loadAdInfo() = Unit },
        SavedStateHandle(arguments),
    )

    private fun MyCycleViewModel.saved(): Boolean? {
        save()
        app.idleUntil { (state.value as? UiState.Success<*>)?.data is DataSaved }
        // This is null when the state never reached a Success holding DataSaved, so
        // assertEquals(true, ...) fails instead of throwing.
        return ((state.value as? UiState.Success<*>)?.data as? DataSaved)?.isSuccess
    }

    @Test
    fun editedCycleInfoIsSentAndKept() {
        val cycle = opened(emptyMap())
        cycle.updateWrapper(cycle.model.cycleTypeField, CycleType.IRREGULAR)
        cycle.updateWrapper(cycle.model.cycleLengthField, 33)
        assertEquals(true, cycle.saved())
        // Only the changed rows are sent.
        val sent = app.call("latest_value/13,36,37")
        // IRREGULAR is sent as 2 and the length as the string "33". Property 37 comes back as an
        // empty array because the period length was never edited.
        assertTrue(sent, sent.contains("\"value\":2") && sent.contains("\"33\"") && sent.contains("\"37\":[]"))
        // The period length is still 5, as the preferences held it, because only the type and the
        // cycle length were changed.
        assertEquals(listOf(CycleType.IRREGULAR.value, 33, 5), listOf(app.prefs.cycleType, app.prefs.cycleLength, app.prefs.periodLength))
    }

    @Test
    fun switchingToTryingAsksForTheCycleAndLastPeriodThenSavesTheGoal() {
        val switching = opened(mapOf("arg_switching_goals" to true, "arg_mode_on_success" to FertilityGoal.TRYING_TO_CONCEIVE.value))
        switching.save()
        // A save with nothing answered flags errors on the model, leaves 4 entries in
        // selectedDates and sends no goal.
        assertTrue(switching.model.hasErrors)
        assertEquals(4, switching.selectedDates.size)
        assertFalse(app.call("latest_value/295").contains("\"value\""))

        switching.updateWrapper(switching.model.cycleTypeField, CycleType.REGULAR)
        switching.updateWrapper(switching.model.cycleLengthField, 28)
        switching.updateWrapper(switching.model.periodLengthField, 5)
        val lastPeriod = LocalDate.now().minusDays(10)
        // The last period is given as a single CalendarDay, ten days before today.
        switching.onDatesSelected(listOf(CalendarDay.from(lastPeriod)))
        assertEquals(true, switching.saved())
        val sent = app.call("latest_value/10,295")
        // After a successful switch, both the last period date and the new goal value must be on
        // the back end, under 10 and 295.
        assertTrue(sent, sent.contains(lastPeriod.toString()) && sent.contains("\"value\":${FertilityGoal.TRYING_TO_CONCEIVE.value}"))
        assertEquals(FertilityGoal.TRYING_TO_CONCEIVE.value, app.prefs.fertilityGoal)
    }
}
