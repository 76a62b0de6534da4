/*
 * Sealed implant-details events: a date picker given a nullable implant date, or an info dialog.
 */
package com.dordevan.fentavia.viewmodel

import com.britezo.ovia.viewmodel.ViewModelMarker
import java.time.LocalDate

sealed interface ImplantDetailsEvent : ViewModelMarker {
    data class DatePicker(val implantDate: LocalDate?) : ImplantDetailsEvent

    data object InfoDialog : ImplantDetailsEvent
}
