/*
 * Sealed shot-details events: a date picker given a nullable shot date, or an info dialog with no
 * payload.
 */
package com.dordevan.fentavia.viewmodel

import com.britezo.ovia.viewmodel.ViewModelMarker
import java.time.LocalDate

sealed interface ShotDetailsEvent : ViewModelMarker {
    data class DatePicker(val shotDate: LocalDate?) : ShotDetailsEvent

    data object InfoDialog : ShotDetailsEvent
}
