/*
 * Shows a consent interstitial that starts in ShowContent. onContinue checks the consent item and,
 * if it matches, saves the consent to the repository and to AppPreferences, then switches the
 * state to Success, all inside viewModelScope.
 */
package com.britezo.ovia.ui.activity.compliance

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewItem
import app.resources.StringRes2

class GeneralDataProcessingConsentInterstitialViewModel(
    private val repository: OviaRepository,
    private val config: AppPreferences,
) : AbstractViewModel(
    UiState.Success(GeneralDataProcessingConsentInterstitialState.ShowContent.INSTANCE)
) {

    /**
     * When consent.matches() is false, nothing is saved and the state stays ShowContent.
     */
    fun onContinue() {
        consent.updateExpanded()

        if (consent.matches()) {
            saveUserConsentSuccess()
        }
    }

    private fun saveUserConsentSuccess() {
        viewModelScope.safeLaunch {
            // Saves the consent as property 326
            repository.updateProperties(
                mapOf("326" to 1)
            )
            // Runs only after updateProperties returns, so the local flag and the Success state
            // follow the remote update.
            config.setGeneralConsentStatus(true)
            mutableState.value = UiState.Success(
                GeneralDataProcessingConsentInterstitialState.Success.INSTANCE
            )
        }
    }

    val consent = ViewItem(
        false,
        keyName = StringRes2.consent_title,
    ).apply {
        predicate =
                {
                    pItem -> pItem.keyValue
                }
    }
}
