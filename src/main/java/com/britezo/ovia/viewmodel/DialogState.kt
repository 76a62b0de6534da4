package com.britezo.ovia.viewmodel

/**
 * Whether a screen shows a dialog, and which one.
 */
sealed class DialogState {
    data object Hidden : DialogState()

    data class ShowDialog<T>(val dialog: T) : DialogState()
}
