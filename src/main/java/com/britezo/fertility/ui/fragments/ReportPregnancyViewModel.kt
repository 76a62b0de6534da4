/*
 * Holds the report-pregnancy screen's state, which starts at InitialLoadState. Answering "not
 * pregnant" sets property "44" to 0 through the repository and then switches the state to
 * NoSuccessState. Closing emits a ShowContentEvent carrying YesSuccessState on the progress
 * stream.
 */
package com.britezo.fertility.ui.fragments

import androidx.lifecycle.viewModelScope
import com.britezo.fertility.services.network.FertilityRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent

internal class ReportPregnancyViewModel(
    private val repository: FertilityRepository,
) : AbstractViewModel(UiState.Success(LoadState.InitialLoadState.INSTANCE)) {

    fun onNoPregnantClicked() {
        viewModelScope.safeLaunch {
            // Property "44" marks whether the user is pregnant
            repository.updateProperties(mapOf("44" to 0))
            // Reached only after updateProperties returns, so the state changes only once the
            // update has completed.
            mutableState.value = UiState.Success(LoadState.NoSuccessState.INSTANCE)
        }
    }

    fun onCloseClicked() {
        mutableProgress.value = ViewEvent.ShowContentEvent(SuccessState.YesSuccessState.INSTANCE)
    }
}
