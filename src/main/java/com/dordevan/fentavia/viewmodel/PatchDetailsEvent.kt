/*
 * Sealed patch-details events: a date picker given a nullable date plus the isPatchFree flag, or
 * an info dialog.
 */
package com.dordevan.fentavia.viewmodel

import com.britezo.ovia.viewmodel.ViewModelMarker
import java.time.LocalDate

sealed interface PatchDetailsEvent : ViewModelMarker {

    data class DatePicker(
        val patchDate: LocalDate?,
        val isPatchFree: Boolean
    ) : PatchDetailsEvent

    data object InfoDialog : PatchDetailsEvent
}
