/*
 * Loads symptom entries from the repository when created and publishes them as SymptomsLoaded.
 * Later searches filter that cached list in memory, and an empty result publishes the entry state.
 */
package com.dordevan.lookuptools.viewmodel

import androidx.lifecycle.viewModelScope
import com.dordevan.lookuptools.data.repository.LookupRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.dordevan.lookuptools.data.repository.LookupUI

class SymptomLookupViewModel(
    config: AppPreferences,
    private val repository: LookupRepository
) : AbstractViewModel() {
    private var symptoms = listOf<LookupUI>()

    init {
        getSymptoms()
        // For US users the content event is not posted here, so progress stays at whatever state
        // it held before.
        if (!AppUtils.isUsUser(config)) {
            mutableProgress.value = ViewEvent.ShowContentEvent(SymptomLookupViewModelKey.INSTANCE)
        }
    }

    fun getSymptoms() {
        viewModelScope.safeLaunch {
            symptoms = repository.getSymptomData()
            mutableState.value = UiState.Success(SymptomsLoaded(symptoms))
        }
    }

    /**
     * An empty query restores the full list. Any other query keeps names containing it, ignoring
     * case. Before loading finishes, this searches an empty list.
     */
    fun filterSymptoms(searchQuery: String) {
        if (searchQuery == "") {
            mutableState.value = UiState.Success(SymptomsLoaded(symptoms))
        } else {
            val filteredList = symptoms.filter { it.name.contains(searchQuery, ignoreCase = true) }
            if (filteredList.isNotEmpty()) {
                mutableState.value = UiState.Success(SymptomsLoaded(filteredList))
            } else {
                mutableState.value = UiState.Success(SymptomLookupViewModelEntry.INSTANCE)
            }
        }
    }
}
