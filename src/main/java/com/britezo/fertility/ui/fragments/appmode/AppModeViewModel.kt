/*
 * Holds the app mode chosen on the mode screen and persists it on save. The state starts as
 * Success(AppModeContent), so the form appears at once. save writes the mode to config, sends it
 * and the theme through the repository, reports status, then emits Success(AppModeSaved).
 */
package com.britezo.fertility.ui.fragments.appmode

import androidx.lifecycle.viewModelScope
import com.britezo.fertility.application.Configuration2
import com.britezo.fertility.services.network.FertilityRepository
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.utils.GlomStatusUtil
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.FormField
import com.britezo.ovia.viewmodel.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AppModeViewModel @Inject constructor(
    private val repository: FertilityRepository,
    private val config: Configuration2,
    private var adLoaderRestService: AdLoaderRestService
) : AbstractViewModel() {

    private val modeState = FormField(config.appMode())

    init {
        // Starting in Success skips any loading state, since the initial mode comes from config
        // rather than the network.
        mutableState.value = UiState.Success(AppModeContent)
    }

    fun getModeState(): FormField<AppMode> {
        return modeState
    }

    fun save() {
        // Stored before the coroutine starts, so the theme fallback below reads the mode config
        // holds after this call.
        config.updateAppMode(modeState.value.mode)
        viewModelScope.safeLaunch {

            repository.updateSelectedExperience(modeState.value.mode)

            repository.getAppTheme()?.let {
                config.updateAppTheme(it)
            } ?: run {
                // No theme from the server: derive one from the stored app mode
                val appMode = config.appMode()
                // The fallback theme depends only on whether the mode is PREGNANCY; every other
                // mode gets the same value.
                config.updateAppTheme(if (appMode == AppMode.PREGNANCY) 20 else 1)
            }

            GlomStatusUtil.fetchAndReportGlomStatus(viewModelScope, adLoaderRestService)

            // Set last, so the fragment relaunches only after the steps above have run.
            mutableState.value = UiState.Success(
                AppModeSaved
            )
        }
    }

}
