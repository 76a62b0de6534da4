/*
 * Sealed Iud-details events: a date picker given a nullable insertion date, or an info dialog
 * flagged by isHormonal.
 */
package com.dordevan.fentavia.viewmodel

import com.britezo.ovia.viewmodel.ViewModelMarker
import java.time.LocalDate

sealed interface IudDetailsEvent : ViewModelMarker {
    data class DatePicker(val insertionDate: LocalDate?) : IudDetailsEvent

    data class InfoDialog(val isHormonal: Boolean) : IudDetailsEvent
}
