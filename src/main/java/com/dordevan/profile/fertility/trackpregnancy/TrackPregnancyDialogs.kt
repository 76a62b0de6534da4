/*
 * Describes the two picker dialogs the pregnancy view model can ask the screen to open: weeks plus
 * days pregnant, or a date tied to a due-date method.
 */
package com.dordevan.profile.fertility.trackpregnancy

import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.viewmodel.ViewModelMarker
import java.time.LocalDate

sealed interface TrackPregnancyDialogs : ViewModelMarker {
    data class WeeksPickerDialog(
        val selectedWeeks: Int,
        val selectedDays: Int
    ) : TrackPregnancyDialogs

    data class DatePickerDialog(
        val dueDateMethod: DueDateMethod,
        val selectedDate: LocalDate
    ) :
        TrackPregnancyDialogs
}
