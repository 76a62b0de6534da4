/*
 * Drives a pregnancy interstitial. Its state starts as a success carrying the show-content event.
 * Choosing pregnancy tracking saves that mode remotely and locally, then emits an app-mode-updated
 * event.
 */
package com.dordevan.welcome.ui

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState

class PregnancyNewUserInterstitialViewModel(
    private val repository: OviaRepository,
    private val config: AppPreferences
) : AbstractViewModel() {
    init {
        mutableState.value = UiState.Success(ShowContentEvent.INSTANCE)
    }

    fun handlePregnancyTrackingSelected() {
        viewModelScope.safeLaunch {
            // These steps run one after another in the coroutine. The preference is written only
            // after the repository call returns, and the event is emitted last.
            repository.updateSelectedExperience(AppMode.PREGNANCY.mode)
            config.setAppMode(AppMode.PREGNANCY.mode)
            mutableState.value = UiState.Success(
                AppModeUpdatedEvent.INSTANCE
            )
        }
    }
}
