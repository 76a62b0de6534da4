package com.dordevan.goals.ui

import androidx.lifecycle.viewModelScope
import com.dordevan.goals.remote.GoalsRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import goalmodels.GoalItem
import app.goals2.GoalsWithUnits

internal class GoalsViewModel(
    private val repository: GoalsRepository
) : AbstractViewModel() {

    /**
     * Set only by a successful load; reset and save read it, so calling them earlier throws.
     */
    lateinit var model: GoalsWithUnits

    init {
        loadGoals()
    }

    fun loadGoals() {
        launchWithState(viewModelScope, onAccept = GoalsError.Fetch) {
            model = repository.getGoals()
            mutableState.value = UiState.Success(GoalsScreenState.Content(model))
        }
    }

    fun onResetClicked(goal: GoalItem.ExpandableState) {
        // Expanded marks a reset already in progress, so repeat taps are ignored until it
        // finishes.
        if (goal.expanded) return
        launchWithState(
            viewModelScope, onStart = {
                goal.setExpanded(true)
            }, onAccept = GoalsError.Reset {
                onResetClicked(goal)
            }
        ) {
            repository.resetGoal(goal.index)
            // Only value items belonging to this goal are passed along after the reset.
            val goalsToUpdate = model.goals.filterIsInstance<GoalItem.ValueItem>().filter {
                it.top == goal.index
            }
            repository.updateGoal(goal.index, goalsToUpdate)
            goal.setExpanded(false)
        }
    }

    fun onSaveClicked() {
        launchWithState(viewModelScope, onAccept = GoalsError.Save) {
            repository.saveGoals(model.goals.filterIsInstance<GoalItem.ValueItem>())
            mutableState.value = UiState.Success(GoalsScreenState.Saved)
        }
    }
}
