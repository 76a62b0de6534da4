/*
 * Holds the form state for the location and privacy interstitial: the country and area fields, the
 * three consent toggles, and the flags the view model sets to steer the steps. Flags backed by
 * mutableStateOf notify Compose when they change, while showInterstitial and countries are plain
 * fields that are not observed.
 */
package com.britezo.ovia.ui.activity.compliance

import androidx.compose.runtime.mutableStateOf
import com.dordevan.branding.theme.views.ComplianceStates
import com.britezo.ovia.viewmodel.ToggleSetting
import res.StringRes

class LocationInterstitialUiModel(countryCode: String) {
    // A country code is valid only when it has two characters
    val residenceCountry = ToggleSetting(
        countryCode,
        labelRes = StringRes.privacy_preference_country_title,
        switchLabelRes = StringRes.privacy_preference_country_cta,
        propertyId = 316
    ).apply { setValidator { (value as String).length == 2 } }

    val areaOfResidence = ToggleSetting(
        "",
        residenceCountry.value == "US",
        labelRes = StringRes.privacy_preference_region_title,
        switchLabelRes = StringRes.privacy_preference_region_cta,
        propertyId = 317
    )

    // Set when the country or area field fails validation
    private val personalizationState = mutableStateOf(false)
    var personalizationEnabled: Boolean
        get() = personalizationState.value
        set(value) { personalizationState.value = value }
    val personalizationToggle = ToggleSetting(false)

    private val sharingState = mutableStateOf(false)
    var sharingEnabled: Boolean
        get() = sharingState.value
        set(value) { sharingState.value = value }
    val sharingToggle = ToggleSetting(false)
    val thirdPartyToggle = ToggleSetting(false)

    private val locationState = mutableStateOf(false)
    /**
     * Once true, onContinue saves directly instead of showing the privacy step again.
     */
    var locationEnabled: Boolean
        get() = locationState.value
        set(value) { locationState.value = value }

    var showInterstitial = true

    /**
     * Must be assigned before it is read; the view model sets it from the countries response
     * before it switches to the location step.
     */
    lateinit var countries: ComplianceStates
}
