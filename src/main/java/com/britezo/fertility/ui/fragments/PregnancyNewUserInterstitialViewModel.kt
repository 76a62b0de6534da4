/*
 * Shows the interstitial content as soon as it is created; choosing pregnancy tracking saves
 * pregnancy mode through the repository, then in config, and then signals the selection through
 * the screen state.
 */
package com.britezo.fertility.ui.fragments

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ScreenState

class PregnancyNewUserInterstitialViewModel(
    private val repository: OviaRepository,
    private val config: AppConfig
) : AbstractViewModel() {

    init {
        screenState().value = ScreenState.Loaded(InterstitialContent)
    }

    fun handlePregnancyTrackingSelected() {
        launchSafely(viewModelScope) {
            val mode = AppMode.PREGNANCY.mode
            // If this throws, config and screen state are not changed.
            repository.updateSelectedExperience(mode)
            config.setAppMode(mode)
            screenState().value = ScreenState.Loaded(PregnancyModeSelected)
        }
    }
}
