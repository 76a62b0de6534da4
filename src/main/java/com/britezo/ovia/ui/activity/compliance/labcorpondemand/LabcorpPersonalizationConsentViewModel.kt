/*
 * View model for the Labcorp OnDemand personalization consent screen, shown either as a settings
 * page or as an interstitial depending on a saved-state flag. It exposes a toggle that starts from
 * the stored consent status. save() compares the toggle with that stored value. Only when they
 * differ does it send the new value to the REST service, store it locally and log analytics. In
 * every case it ends by emitting Dismiss.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewItem

class LabcorpPersonalizationConsentViewModel(
    private val restService: OviaRestService,
    private val appConfig: AppPreferences,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    /**
     * If the key is missing, the screen opens in interstitial mode.
     */
    private val settingsMode: Boolean = savedStateHandle["settings_mode"] ?: false

    init {
        mutableState.value = UiState.Success(
            (if (settingsMode) {
                LabcorpOnDemandPersonalizationConsentAction.ShowSettings.INSTANCE
            } else {
                LabcorpOnDemandPersonalizationConsentAction.ShowInterstitial.INSTANCE
            })
        )
    }

    /**
     * Read once when the view model is built. A later save updates appConfig but not this field,
     * so a second save compares against the original value.
     */
    private val savedValue = appConfig.labcorpPersonalizationConsentStatus

    /**
     * The toggle starts on only when the stored status is exactly 1. Any other stored value, such
     * as 2 or one never set, shows it off.
     */
    val optInState = ViewItem(savedValue == 1).apply {
        setValidator { it.keyValue }
    }

    fun save() {
        saveValue(::logConsentAnalytics)
    }

    // Consent status: 1 = opted in, 2 = opted out
    private fun saveValue(logAnalytics: () -> Unit) {
        val value: Int = if (optInState.keyValue) 1 else 2
        // Example: stored 0 with the toggle left off gives 2, which differs from 0, so even
        // keeping the default sends an update.
        if (value != savedValue) {

            // The preference write, the analytics call and Dismiss all run only after updateData
            // returns in this coroutine. If updateData throws, none of them run.
            viewModelScope.safeLaunch {
                restService.updateData(
                    UpdatableBuilder.Builder()
                        .addTimestampKeyValueProperty(
                            "318",
                            "4",
                            value,
                            true
                        ).build()
                )
                appConfig.labcorpPersonalizationConsentStatus = value
                logAnalytics()
                mutableState.value =
                    UiState.Success(LabcorpOnDemandPersonalizationConsentAction.Dismiss.INSTANCE)
            }
        } else {
            mutableState.value =
                UiState.Success(LabcorpOnDemandPersonalizationConsentAction.Dismiss.INSTANCE)
        }
    }

    private fun logConsentAnalytics() {
        Analytics.logEventWithProperty(
            if (settingsMode) "LODConsentSettingsSaved" else "LODConsentInterstitialDismissed",
            "selection",
            if (optInState.keyValue) "opted in" else "opted out"
        )
    }

    companion object
}
