/*
 * Tests GoalsViewModel against a signed-up server. Goals are written straight to the server with
 * an update call. The view model is built and idled until its state holds the Goals content, and
 * rows are picked from model.goals by their top and bottom numbers. A saved change must show again
 * in a fresh view model.
 */
package com.dordevan.goals.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.goals2.ItemStates
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.goals.remote.GoalsApiClient
import com.dordevan.goals.remote.GoalsRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoalsViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    /**
     * Each call builds a new view model and repository, so it reads the goals from the server
     * again instead of reusing an earlier instance.
     */
    private fun open() = GoalsViewModel(GoalsRepository(app.rest, GoalsApiClient(app.prefs, app.retrofit), app.prefs))
        .also { vm -> app.idleUntil { (vm.state.value as? UiState.Success<*>)?.data is GoalsContent.Goals } }

    /**
     * single fails the test unless there is exactly one sleep row.
     */
    private fun GoalsViewModel.sleep() = model.goals.filterIsInstance<ItemStates.ValueItem>().single { it.top == 105 }

    private fun GoalsViewModel.activity() = model.goals.filterIsInstance<ItemStates.ValueItem>().filter { it.top == 104 }

    @Test
    fun aChangedSleepGoalIsSavedAndShownWhenTheScreenOpensAgain() {
        app.call("update", """{"data":{"105":8}}""")
        val goals = open()
        assertEquals(8, goals.sleep().valueWrapper.keyValue)
        goals.sleep().valueWrapper.keyValue = 9
        goals.onSaveClicked()
        app.idleUntil { goals.state.value == UiState.Success(GoalsContent.GoalsSaved) }
        assertEquals(UiState.Success(GoalsContent.GoalsSaved), goals.state.value)
        assertEquals(9, open().sleep().valueWrapper.keyValue)
    }

    @Test
    fun activityGoalsShowEachKindTheServerHoldsAndTheDefaultOfTheRest() {
        app.call("update", """{"data":{"104":{"1":12,"3":600}}}""")
        // The server holds kinds 1 and 3 only. Kind 2 is expected to show 30, while kinds 1 and 3
        // show their stored 12 and 600, in kind order.
        assertEquals(listOf(1 to 12, 2 to 30, 3 to 600), open().activity().map { it.bottom to it.valueWrapper.keyValue })
    }
}
