package com.britezo.ovia.ui.activity.compliance

/**
 * The location interstitial's steps: country and state, then the privacy consents, then saved.
 */
enum class LocationInterstitialUiState {
    LocationStep,
    PrivacyStep,
    Completed,
}

/**
 * Asks the screen to explain why the country ([isCountry]) or the state is asked.
 */
data class LocationPickerRequest(val isCountry: Boolean)
