/*
 * Tests that health conditions round-trip through a save. loaded builds a view model on the shared
 * repository, requests the conditions and waits for a Success state. The test selects the second
 * condition, saves, and waits for Done. It then loads a new view model to check that the selection
 * comes back from the back end.
 */
package com.dordevan.profile.healthconditions

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.profile.remote.ProfileRepository
import com.dordevan.profile.remote.SpecialConditionsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthConditionsViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    private val repository = ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs)

    @After
    fun stop() = app.stop()

    private fun loaded() = HealthConditionsViewModel(repository).apply {
        getHealthConditions()
        app.idleUntil { state.value is UiState.Success<*> }
    }

    @Test
    fun pickedConditionsAreSavedUnder148AndComeBackSelected() {
        val picking = loaded()
        assertEquals(0, picking.countSelected())
        // The selection is set directly on the list item, and countSelected and save read it from
        // that list.
        picking.conditions[1].isSelected = true
        picking.save()
        app.idleUntil { (picking.state.value as? UiState.Success<*>)?.data == HealthConditionsContent.Done }
        assertEquals(HealthConditionsContent.Done, (picking.state.value as UiState.Success<*>).data)

        val again = loaded()
        // After reloading, only the second item is selected and the first stays false.
        assertEquals(listOf(false, true), again.conditions.take(2).map { it.isSelected })
        assertEquals(1, again.countSelected())
    }
}
