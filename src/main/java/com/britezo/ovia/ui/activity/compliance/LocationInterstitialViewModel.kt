/*
 * Drives the location and privacy interstitial. It fills the form from the stored config and loads
 * the country list, unless the saved-state flag skipLocation is set. Every field edit goes through
 * updateWrapper, which recomputes which consent toggles apply. onContinue validates the fields and
 * may show the privacy step once. saveValues then sends everything in one request and copies it
 * into config only on success.
 */
package com.britezo.ovia.ui.activity.compliance

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.branding.theme.views.ComplianceStates
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.fragment.settings.privacy.PrivacyRules
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ToggleSetting
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.UiState
import java.time.format.DateTimeFormatter
import config.UserConfig
import utils.toPropertyValue

class LocationInterstitialViewModel(
    private val restService: OviaRestService,
    private val config: UserConfig,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    val skipLocation = savedStateHandle.get<Boolean>("skipLocation") ?: false

    val uiModel = LocationInterstitialUiModel(config.userCountryCode)

    init {
        // Cleared first, so the flag stays false until a later successful save sets it again.
        config.setLocationSaved(false)
        if (config.userUsState.isNotEmpty()) {
            // Going through updateWrapper also recomputes consent visibility for the stored area.
            updateWrapper(uiModel.areaOfResidence, config.userUsState)
        }

        // With skipLocation set, no country list is fetched, and the screen opens on the privacy
        // step with its toggles filled from config.
        if (skipLocation) {
            uiModel.personalizationToggle.updateValue(config.adPersonalization ?: false)
            uiModel.sharingToggle.updateValue(config.thirdPartySharing)
            uiModel.thirdPartyToggle.updateValue(config.commercialization)
            uiModel.locationEnabled = true
            uiModel.showInterstitial = false
            mutableState.value = UiState.Success(LocationInterstitialUiState.PrivacyStep)
        } else {
            fetchCountries()
        }
    }

    private fun refreshDependentToggles() {
        uiModel.residenceCountry.validate()
        uiModel.areaOfResidence.validate()
        // True when either field reports an error, which makes onContinue return before saving.
        uiModel.personalizationEnabled = uiModel.residenceCountry.hasError() ||
            uiModel.areaOfResidence.hasError()
    }

    private fun fetchCountries() {
        viewModelScope.safeLaunch {
            val data = restService.getListOfCountries()
            // Assigned before the state changes, so the location step never reads it
            // uninitialized.
            uiModel.countries = ComplianceStates(data.first, data.second)
            mutableState.value = UiState.Success(LocationInterstitialUiState.LocationStep)
        }
    }

    private fun saveLocalValues() {
        config.setLocationSaved(true)
        config.setUserCountryCode(uiModel.residenceCountry.value as String)
        // The area and consent values are stored under the same conditions that decided whether
        // saveValues sent them.
        if (uiModel.areaOfResidence.isVisible) {
            config.setUserUsState(uiModel.areaOfResidence.value as String)
        }
        if (uiModel.sharingEnabled) {
            config.setAdPersonalization(uiModel.personalizationToggle.value as Boolean)
            config.setThirdPartySharing(uiModel.sharingToggle.value as Boolean)
            config.setCommercialization(uiModel.thirdPartyToggle.value as Boolean)
        }
    }

    private fun saveValues() {
        // Null when no birth date is stored; otherwise formatted as a yyyy-MM-dd string.
        val dob = config.userBirthDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val age = PrivacyRules.requiresPolicyConsent(
            dob,
            uiModel.residenceCountry.value as String,
            uiModel.areaOfResidence.value as String
        )

        // The country code is always sent; the area, the property 281 flag and the consent map are
        // added only when their conditions hold.
        val builder = UpdatableBuilder
            .Builder("316", uiModel.residenceCountry.value as String, true)

        if (uiModel.areaOfResidence.isVisible) {
            builder.addBasicTimestampProperty(
                317,
                uiModel.areaOfResidence.value
            )
        }

        if (age) {
            builder.addBasicTimestampProperty(
                281,
                1
            )
        }

        if (uiModel.sharingEnabled) {
            val privacy = buildMap {
                // Keys are added only for the consents the rules require for the current country
                // and area.
                if (PrivacyRules.requiresAdPersonalizationConsent(uiModel.residenceCountry.value as String, uiModel.areaOfResidence.value as String)) {
                    put("3", toPropertyValue(uiModel.personalizationToggle.value as Boolean))
                }
                if (PrivacyRules.requiresDataSharingConsent(uiModel.residenceCountry.value as String, uiModel.areaOfResidence.value as String)) {
                    put("1", toPropertyValue(uiModel.sharingToggle.value as Boolean))
                    put("2", toPropertyValue(uiModel.thirdPartyToggle.value as Boolean))
                }
            }
            builder.addTimestampMappedProperty(
                "318",
                privacy,
                true
            )
        }

        viewModelScope.safeLaunch {
            val status = restService.updateDataCoroutine(builder.build())
            // A failed status leaves config and the screen state unchanged, so continuing again
            // retries the whole request.
            if (status.isSuccess()) {
                saveLocalValues()
                mutableState.value = UiState.Success(LocationInterstitialUiState.Completed)
            }
        }
    }

    private fun updateToggleStates() {
        val personalization = PrivacyRules.requiresAdPersonalizationConsent(
            uiModel.residenceCountry.value as String,
            uiModel.areaOfResidence.value as String
        )
        val sharing = PrivacyRules.requiresDataSharingConsent(
            uiModel.residenceCountry.value as String,
            uiModel.areaOfResidence.value as String
        )

        uiModel.personalizationToggle.updateVisibility(personalization)
        uiModel.sharingToggle.updateVisibility(sharing)
        uiModel.thirdPartyToggle.updateVisibility(sharing)

        // thirdPartyToggle follows the same rule as sharingToggle, and the consent section counts
        // as enabled when either kind of consent applies.
        uiModel.sharingEnabled = personalization || sharing
    }

    fun dismissInterstitial() {
        // Clearing the flag lets the next onContinue show the privacy step again.
        uiModel.locationEnabled = false
        mutableState.value = UiState.Success(LocationInterstitialUiState.LocationStep)
    }

    fun onContinue() {
        refreshDependentToggles()
        if (uiModel.personalizationEnabled) {
            return
        }

        // The privacy step is shown only when consents apply, it is not already marked as shown,
        // and config does not record confirmed settings; otherwise the values are saved directly.
        if (uiModel.sharingEnabled && !uiModel.locationEnabled && config.hasConfirmedPrivacySettings().not()) {
            uiModel.locationEnabled = true
            mutableState.value = UiState.Success(LocationInterstitialUiState.PrivacyStep)
        } else {
            saveValues()
        }
    }

    fun updateWrapper(wrapper: ToggleSetting, value: Any?) {
        wrapper.updateValue(value)
        // The error is cleared on each edit, and toggle visibility is then recomputed from the new
        // value.
        wrapper.updateError(false)
        updateToggleStates()
    }

    /**
     * Asks the screen for the explanation of why the country (true) or the state (false) is
     * asked; resetProgress closes it.
     */
    fun openPicker(isCountry: Boolean) {
        mutableProgress.value = ViewEvent.ShowContentEvent(LocationPickerRequest(isCountry))
    }
}
