/*
 * Holds one profile's editable cycle settings as four form fields. Each field starts from a
 * constructor value and has its own visibility rule. The period-date rule also reads
 * datePickerState, so opening the picker shows that row before any date is chosen. Consumers read
 * the fields through the fields list, in the order listed there.
 */
package com.dordevan.profile.fertility.mycycle

import androidx.compose.runtime.mutableStateOf
import com.dordevan.profile.ProfileLabels
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.FormField
import java.time.LocalDate

class MyCycleModel(
    val profileId: Int,
    initialCycleType: CycleType,
    initialCycleLength: Int,
    initialPeriodLength: Int,
    val isNewCycle: Boolean,
) : SettingsInputModel() {

    /**
     * The flag is kept in Compose state, so composables that read periodSelected are told when it
     * changes. The public property only forwards to this state and starts as false.
     */
    private val periodSelectedState =
        mutableStateOf(false)
    var periodSelected: Boolean
        get() = periodSelectedState.value
        set(value) {
            periodSelectedState.value = value
        }

    val datePickerState = mutableStateOf(false)
    /**
     * The list starts empty. The row shows once a date is chosen or while datePickerState is true.
     * An empty list with the picker closed stays hidden.
     */
    val selectedPeriodDates =
        FormField(listOf<LocalDate>(), labelResId = ProfileLabels.selectedPeriodDatesTitle, propertyId = 10).apply {
            setVisibleWhen { value.isNotEmpty() || datePickerState.value }
        }

    val cycleType = FormField(
        initialCycleType,
        labelResId = ProfileLabels.cycleTypeTitle,
        propertyId = 13
    ).apply {
        setVisibleWhen { value != CycleType.UNSPECIFIED }
    }

    val cycleLength = FormField(
        initialCycleLength,
        labelResId = ProfileLabels.cycleLengthTitle,
        propertyId = 36
    ).apply {
        // This is set once, from the constructor's cycle type. Later changes to cycleType do not
        // re-evaluate it.
        isEnabled = (initialCycleType != CycleType.NO_PERIOD)
        // A length of -1 hides the row. Any other number, zero included, shows it.
        setVisibleWhen { value != -1 }
    }

    val periodLength = FormField(
        initialPeriodLength,
        labelResId = ProfileLabels.periodLengthTitle,
        propertyId = 37
    ).apply {
        setVisibleWhen {
            value != -1
        }
    }

    val fields: List<FormField<*>> = listOf(
        selectedPeriodDates,
        cycleType,
        cycleLength,
        periodLength,
    )
}
