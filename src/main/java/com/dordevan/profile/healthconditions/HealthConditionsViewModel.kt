/*
 * Loads the user's health conditions from ProfileRepository into a persistent list, publishes them
 * as UI state, and writes the same list back on save.
 */
package com.dordevan.profile.healthconditions

import androidx.lifecycle.viewModelScope
import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

open class HealthConditionsViewModel(
    private val repository: ProfileRepository,
) : AbstractViewModel() {

    var conditions: PersistentList<HealthCondition> = persistentListOf()

    fun getHealthConditions() {
        viewModelScope.safeLaunch {
            // Stored before the state update so that countSelected and saveConditions work on the
            // loaded list.
            conditions = fetchConditions()
            mutableState.value = UiState.Success(HealthConditionsContent.Loaded(conditions))
        }
    }

    /**
     * Reads each item's Compose-backed isSelected, so the count reflects toggles made in place
     * without building a new list.
     */
    fun countSelected() = conditions.count(HealthCondition::isSelected)

    fun save() {
        viewModelScope.safeLaunch(
            typeOfError = HealthConditionsEvent.SaveError.INSTANCE
        ) {
            saveConditions()
            mutableState.value = UiState.Success(HealthConditionsContent.Done)
        }
    }

    /**
     * Open so that a subclass can supply conditions from another source.
     */
    protected open suspend fun fetchConditions(): PersistentList<HealthCondition> {
        return repository.getHealthConditions().toPersistentList()
    }

    protected open suspend fun saveConditions() {
        repository.updateHealthConditions(conditions)
    }

}
