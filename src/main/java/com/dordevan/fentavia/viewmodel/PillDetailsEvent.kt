/*
 * Sealed pill-details events: an info dialog for a given PillMode, or a duration error dialog with
 * no payload.
 */
package com.dordevan.fentavia.viewmodel

import com.dordevan.fentavia.ui.PillMode
import com.britezo.ovia.viewmodel.ViewModelMarker

sealed interface PillDetailsEvent : ViewModelMarker {
    data class InfoDialog(val mode: PillMode) : PillDetailsEvent

    data object DurationErrorDialog : PillDetailsEvent
}
