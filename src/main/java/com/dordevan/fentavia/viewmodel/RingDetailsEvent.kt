/*
 * Sealed ring-details events: a date picker given a nullable date plus the isRingInserted flag, or
 * an info dialog.
 */
package com.dordevan.fentavia.viewmodel

import com.britezo.ovia.viewmodel.ViewModelMarker
import java.time.LocalDate

sealed interface RingDetailsEvent : ViewModelMarker {

    data class DatePicker(
        val ringDate: LocalDate?,
        val isRingInserted: Boolean
    ) : RingDetailsEvent

    data object InfoDialog : RingDetailsEvent
}
