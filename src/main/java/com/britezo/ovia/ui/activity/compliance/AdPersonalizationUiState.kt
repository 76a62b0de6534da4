package com.britezo.ovia.ui.activity.compliance

/**
 * The ad-personalization interstitial's states: the form is ready, or the choice was saved and the
 * screen closes.
 */
enum class AdPersonalizationUiState {
    Ready,
    Saved,
}
