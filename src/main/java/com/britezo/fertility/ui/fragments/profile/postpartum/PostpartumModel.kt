/*
 * Holds the form state for the postpartum settings screen. Each input is a ComposeFlags wrapper
 * with a label resource, a numeric field id and a validator lambda that reads the wrapper's
 * current value. The view model reads and writes these wrappers, chooses which of them go into
 * fields, and reports error results back through setHasErrors. A separate checkbox state,
 * datesConfirmed, lets the period-dates field pass validation with no dates chosen.
 */
package com.britezo.fertility.ui.fragments.profile.postpartum

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf

import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CycleType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ComposeFlags
import com.prolificinteractive.materialcalendarview.CalendarDay

class PostpartumModel(
    deliveryDate: String,
    deliveryType: DeliveryType,
    trackPeriod: TrackPeriod,
    cycleType: CycleType,
    cycleLength: Int,
    periodLength: Int
) : SettingsInputModel() {

    private val hasErrorsState = mutableStateOf(false)
    /**
     * Only the property's setter is private; outside code can still change the state's value, as
     * the view model does when the checkbox is toggled.
     */
    var datesConfirmed = mutableStateOf(false)
        private set

    val selectedPeriodDates = ComposeFlags(
        value = emptyList<CalendarDay>(),
        labelResId = R.string.poa_cycle_period_dates,
        fieldUniqueId = 10,
    ).apply {
        // Passes when at least one day is chosen, or when no day is chosen but datesConfirmed is
        // true.
        validator = {
            value.isNotEmpty() || datesConfirmed.value
        }
    }

    val cycleType = ComposeFlags(
        value = cycleType,
        labelResId = R.string.poa_cycle_type_title,
        fieldUniqueId = 13,
    ).apply {
        validator = { value != CycleType.UNSPECIFIED }
    }

    val cycleLength = ComposeFlags(
        value = cycleLength,
        labelResId = R.string.poa_cycle_average_cycle_length,
        fieldUniqueId = 36,
    ).apply {
        // -1 marks a length that has not been entered yet; the view model starts both lengths at
        // -1.
        validator = { value != -1 }
    }

    val periodLength = ComposeFlags(
        value = periodLength,
        labelResId = R.string.poa_cycle_average_period_length,
        fieldUniqueId = 37,
    ).apply {
        validator = { value != -1 }
    }

    val deliveryDate = ComposeFlags(
        value = deliveryDate,
        labelResId = R.string.postpartum_delivery_date,
        fieldUniqueId = 325,
    ).apply {
        validator = { value.isNotEmpty() }
    }

    val deliveryType = ComposeFlags(
        value = deliveryType,
        labelResId = R.string.postpartum_delivery_type,
        fieldUniqueId = 324,
    ).apply {
        validator = { value != DeliveryType.UNSPECIFIED }
    }

    val trackPeriod = ComposeFlags(
        value = trackPeriod,
        labelResId = R.string.postpartum_do_you_want_track_period,
        fieldUniqueId = 323,
    ).apply {
        validator = { value != TrackPeriod.UNSPECIFIED }
    }

    val allFields = listOf(
        selectedPeriodDates,
        cycleType,
        cycleLength,
        periodLength,
        deliveryDate,
        deliveryType,
        trackPeriod,
    )

    /**
     * These four inputs only matter when period tracking applies, so the view model clears their
     * errors together.
     */
    val cycleFields = listOf(
        selectedPeriodDates,
        cycleType,
        cycleLength,
        periodLength,
    )

    val hasErrors: Boolean by hasErrorsState

    fun setHasErrors(hasErrors: Boolean) {
        hasErrorsState.value = hasErrors
    }
}
