package com.dordevan.profile.fertility

/**
 * What FertilityProfileViewModel sends as UiState.Success data to FertilityProfileFragment.
 */
sealed interface ProfileContent {
    /** Redraw the profile with the current state. */
    data class StateSnapshot(val state: FertilityProfileState) : ProfileContent

    /** The app switched to pregnancy mode: the screen blocks and reschedules settings work. */
    data object Reset : ProfileContent
}
