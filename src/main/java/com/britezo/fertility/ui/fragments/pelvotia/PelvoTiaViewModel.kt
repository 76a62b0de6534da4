/*
 * Loads cycle trends as soon as it is built, keeps them in model, and publishes Success holding
 * LoadedCycles, or EmptyCycles when no cycles return.
 */
package com.britezo.fertility.ui.fragments.pelvotia

import androidx.lifecycle.viewModelScope
import com.britezo.fertility.services.network.FertilityRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState

class PelvoTiaViewModel(private val repository: FertilityRepository) : AbstractViewModel() {

    /**
     * Assigned only after a load finishes; reading it earlier throws.
     */
    lateinit var model: CycleTrends

    init {
        loadData()
    }

    fun loadData() {
        viewModelScope.safeLaunch {
            model = repository.getCycleTrends()
            mutableState.value = UiState.Success(
                if (model.cycles.isNotEmpty()) {
                    LoadedCycles(model)
                } else {
                    EmptyCycles.INSTANCE
                }
            )
        }
    }

}
