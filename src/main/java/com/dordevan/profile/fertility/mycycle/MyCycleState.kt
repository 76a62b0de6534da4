/*
 * Holds the cycle settings form: four ViewItem fields, each given a validity predicate, plus
 * Compose state for the error flag and the no-period checkbox. MyCycleViewModel builds this state,
 * edits the fields and checks them in canSave.
 */
package com.dordevan.profile.fertility.mycycle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.profile.R
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem
import com.prolificinteractive.materialcalendarview.CalendarDay

class MyCycleState(
    val mode: Int,
    cycleType: CycleType,
    cycleLength: Int,
    periodLength: Int,
    val isEditable: Boolean
) : SettingsInputModel() {
    var hasErrors by mutableStateOf(false)
    /**
     * This is read and written through .value, so the dates predicate below can read it directly.
     */
    var noPeriodSelected = mutableStateOf(false)

    val selectedDatesField = ViewItem(
        listOf<CalendarDay>(),
        position = R.string.settings_input_col2_last_period_dates,
        extra = 10
    )
    val cycleTypeField =
        ViewItem(cycleType, position = R.string.settings_cycle_type, extra = 13)
    /**
     * Starts hidden when the stored cycle type is NO_PERIOD; the view model changes this on later
     * cycle type edits.
     */
    val cycleLengthField = ViewItem(
        cycleLength, visible = cycleType != CycleType.NO_PERIOD,
        position = R.string.settings_cycle_length,
        extra = 36
    )
    val periodLengthField = ViewItem(
        periodLength,
        position = R.string.settings_period_length,
        extra = 37
    )

    init {
        // Dates pass when at least one is picked or the no-period box is checked. Both lengths
        // treat -1 as unset, and cycle type fails while it is UNSPECIFIED.
        selectedDatesField.predicate =
            { !selectedDatesField.keyValue.isNullOrEmpty() || noPeriodSelected.value }
        cycleTypeField.predicate = { cycleTypeField.keyValue != CycleType.UNSPECIFIED }
        cycleLengthField.predicate = { cycleLengthField.keyValue != -1 }
        periodLengthField.predicate = { periodLengthField.keyValue != -1 }
    }

    val fieldList = listOf(
        selectedDatesField,
        cycleTypeField,
        cycleLengthField,
        periodLengthField
    )
}
