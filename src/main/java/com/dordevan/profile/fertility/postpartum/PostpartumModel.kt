/*
 * Builds the postpartum settings form: delivery date, delivery type, a period-tracking choice, and
 * four cycle fields. Each field is a FormField that starts from a constructor value. Each field
 * hides itself while its value is empty, unspecified or -1, so unanswered items stay out of view.
 * cycleFields exposes only the cycle group and fields exposes all seven. Both lists hold the same
 * field instances, so an edit through one list is visible through the other.
 */
package com.dordevan.profile.fertility.postpartum

import androidx.compose.runtime.mutableStateOf
import com.dordevan.profile.ProfileLabels
import com.dordevan.profile.fertility.TrackPeriod
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.FormField
import java.time.LocalDate

class PostpartumModel(
    initialDeliveryDate: String,
    initialDeliveryType: DeliveryType,
    initialTrackPeriod: TrackPeriod,
    initialCycleType: CycleType,
    initialCycleLength: Int,
    initialPeriodLength: Int,
) : SettingsInputModel() {

    /**
     * Backed by Compose state, so readers of isPeriodTrackingEnabled see its changes. It starts as
     * false.
     */
    private val periodTrackingEnabled =
        mutableStateOf(false)
    var isPeriodTrackingEnabled: Boolean
        get() = periodTrackingEnabled.value
        set(value) {
            periodTrackingEnabled.value = value
        }

    val datePickerState = mutableStateOf(false)

    val selectedPeriodDates =
        FormField(listOf<LocalDate>(), labelResId = ProfileLabels.selectedPeriodDatesTitle, propertyId = 10).apply {
            // The row shows when a date has been selected or while the picker is open, so it can
            // appear before the first pick.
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
        // A value of -1 hides the row. Any other length shows it.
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

    val deliveryDate = FormField(
        initialDeliveryDate,
        labelResId = ProfileLabels.deliveryDateTitle,
        propertyId = 325
    ).apply {
        // The delivery date is held as text and is not parsed here. Only an empty string hides the
        // row.
        setVisibleWhen { value.isNotEmpty() }
    }

    val deliveryType =
        FormField(initialDeliveryType, labelResId = ProfileLabels.deliveryTypeTitle, propertyId = 324).apply {
            setVisibleWhen { value != DeliveryType.UNSPECIFIED }
        }

    val trackPeriod = FormField(initialTrackPeriod, labelResId = ProfileLabels.trackPeriodTitle, propertyId = 323).apply {
        setVisibleWhen {
            value != TrackPeriod.UNSPECIFIED
        }
    }

    /**
     * These are the same objects as the first four entries of fields, in the same order.
     */
    val cycleFields = listOf(
        selectedPeriodDates,
        cycleType,
        cycleLength,
        periodLength,
    )

    val fields = listOf(
        selectedPeriodDates,
        cycleType,
        cycleLength,
        periodLength,
        deliveryDate,
        deliveryType,
        trackPeriod,
    )
}
