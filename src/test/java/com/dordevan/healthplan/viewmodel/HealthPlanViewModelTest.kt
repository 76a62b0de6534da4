/*
 * Checks the health plan form's view model: employment choices rewriting the stored employer, back
 * navigation between stages, and reloading the list of states. The view model and the test share
 * one HealthPlanRepository, and the test reads the repository's health plan state directly to see
 * what the view model wrote. Only the last test signs up, since it fetches from the server.
 */
package com.dordevan.healthplan.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.healthplan.data.repository.HealthPlanRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthPlanViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())
    private val repository = HealthPlanRepository(app.rest)
    /**
     * Built with an empty SavedStateHandle; each test gets its own view model and repository.
     */
    private val viewModel = HealthPlanViewModel(repository, app.prefs, SavedStateHandle())

    @After
    fun stop() = app.stop()

    /**
     * Null unless the state is Success.
     */
    private fun shown() = (viewModel.state.value as? UiState.Success<*>)?.data

    @Test
    fun leavingEmploymentMarksNoEmployerAndReturningAsksForOne() {
        viewModel.selectEmploymentType(EmploymentType.EMPLOYED, "None")
        viewModel.selectEmployer("Acme", 7)
        // Switching to self-employed replaces the employer 7 chosen above with id 2 and the name
        // passed in, None.
        viewModel.selectEmploymentType(EmploymentType.SELF_EMPLOYED, "None")
        // info is read once and checked again after the next choice, so the view model changes
        // this same object in place.
        val info = repository.getHealthPlanState().insuranceInfo
        assertEquals(2, info.employerId)
        assertEquals("None", info.employerName)
        viewModel.selectEmploymentType(EmploymentType.EMPLOYED, "None")
        // Returning to employed clears both fields, to -1 and null.
        assertEquals(-1, info.employerId)
        assertNull(info.employerName)
    }

    @Test
    fun backStepsFromStageTwoToStageOneAndClosesFromStageOne() {
        // Set directly to begin at stage two without filling stage one.
        viewModel.stage = 2
        viewModel.onBackClicked()
        assertEquals(1, viewModel.stage)
        // Going back also publishes stage one's content as the shown state.
        assertTrue(shown() is StageOneContentType)
        viewModel.onBackClicked()
        // From stage one, back publishes ClosePage instead of going to a lower stage.
        assertTrue(shown() is ClosePage)
    }

    @Test
    fun loadingTheFormAgainListsEachStateOnce() {
        app.signUp()
        runBlocking { repository.fetchStatesAndPartnerInfo() }
        // toList takes a snapshot, so a second fetch that changes the collection in place can't
        // change what is compared.
        val states = repository.getHealthPlanState().stateKeys.toList()
        assertTrue(states.isNotEmpty())
        runBlocking { repository.fetchStatesAndPartnerInfo() }
        // Equal lists show the second fetch replaced the states instead of adding them again,
        // which would list each one twice.
        assertEquals(states, repository.getHealthPlanState().stateKeys)
    }
}
