package com.britezo.ovia.viewmodel

/**
 * Sealed, so a when over these cases is exhaustive.
 */
sealed interface ViewEvent {
    data object Gone: ViewEvent
    data object Error: ViewEvent
    data class ShowContent(
        val type: ViewModelMarker
    ) : ViewEvent
}
