package com.britezo.ovia.viewmodel

/**
 * Whether a screen shows a dialog, and which one.
 */
sealed class DialogViewState {
    data object DialogHidden : DialogViewState()

    data class DialogShowing<T>(val dialog: T) : DialogViewState()
}
