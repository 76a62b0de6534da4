/*
 * Fetches the cycle summary from the repository when the view model is created and publishes it as
 * a Success state wrapping CycleSummaryLoadedState. The error screen's retry calls loadData again.
 */
package com.britezo.fertility.ui.fragments.cyclesummary

import androidx.lifecycle.viewModelScope
import com.britezo.fertility.services.network.FertilityRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class CycleSummaryViewModel @Inject constructor(
    private val repository: FertilityRepository,
) : AbstractViewModel() {
    /**
     * Assigned only after a fetch succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: CycleSummary

    init {
        loadData()
    }

    fun loadData() {
        viewModelScope.safeLaunch {
            model = repository.getCycleSummary()
            mutableState.value = UiState.Success(CycleSummaryLoadedState(model))
        }
    }
}
