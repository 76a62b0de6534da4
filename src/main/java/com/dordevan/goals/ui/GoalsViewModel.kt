/*
 * Loads goals from GoalsRepository into model as soon as the ViewModel is built and publishes them
 * as UiState.Success. Save and reset later work on value items taken from that same model. Every
 * action goes through launchWithState, which first sets a start state and turns a failure into an
 * error carrying the given GoalsErrorEvent.
 */
package com.dordevan.goals.ui

import androidx.lifecycle.viewModelScope
import com.dordevan.goals.remote.GoalsRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import app.goals2.ItemStates
import kotlinx.coroutines.CoroutineScope
import app.goals2.GoalsWithUnits

internal class GoalsViewModel(
    private val repository: GoalsRepository
) : AbstractViewModel() {

    /**
     * Only a successful loadGoals sets this. Save and reset both read it, and reading it before
     * that assignment throws.
     */
    lateinit var model: GoalsWithUnits

    init {
        loadGoals()
    }

    fun loadGoals() {
        launchWithState(viewModelScope, onAccept = GoalsErrorEvent.Fetch) {
            model = repository.getGoals()
            mutableState.value = UiState.Success(GoalsContent.Goals(model))
        }
    }

    fun onResetClicked(goal: ItemStates.ExpandableState) {
        // Expanded also serves as an in-progress flag: onStart sets it and finally clears it, even
        // on failure. A second tap during a reset is therefore ignored, while a retry after an
        // error still passes.
        if (goal.isExpanded()) return
        // Passing onStart replaces the default, so a reset does not publish UiState.Empty.
        launchWithState(
            viewModelScope, onStart = {
                goal.setExpanded(true)
            }, onAccept = GoalsErrorEvent.Cancel {
                onResetClicked(goal)
            }
        ) {
            try {
                repository.resetGoal(goal.index)
                // Keeps only value items whose top equals the goal's index; for index 2, only
                // items with top == 2. These are sent once the reset has finished.
                val goalsToUpdate = model.goals.filterIsInstance<ItemStates.ValueItem>().filter {
                    it.top == goal.index
                }
                repository.updateGoal(goal.index, goalsToUpdate)
            } finally {
                goal.setExpanded(false)
            }
        }
    }

    fun onSaveClicked() {
        launchWithState(viewModelScope, onAccept = GoalsErrorEvent.Retry) {
            repository.saveGoals(model.goals.filterIsInstance<ItemStates.ValueItem>())
            mutableState.value = UiState.Success(GoalsContent.GoalsSaved)
        }
    }

    /**
     * Runs [call] in [scope] after [onStart] (by default the loading state); a failure publishes
     * [UiState.Error] carrying [onAccept], the action the error screen offers.
     */
    private fun launchWithState(
        scope: CoroutineScope,
        onStart: (() -> Unit)? = { mutableState.value = UiState.Empty },
        onAccept: GoalsErrorEvent,
        call: suspend () -> Unit
    ) = scope.safeLaunch(onStart = onStart, typeOfError = onAccept, call = call)
}
