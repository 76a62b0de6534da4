/*
 * Holds the postpartum profile form as seven ViewItem wrappers and two Compose states. Each
 * wrapper is built from a constructor value, a ProfileEditStrings position and a numeric valueKey.
 * It also gets a predicate that is true once its value differs from the unset marker: empty,
 * UNSPECIFIED or -1. PostpartumViewModel reads and writes these wrappers, and it uses the two
 * lists to act on all seven at once or on the four period-related ones.
 */
package com.dordevan.profile.fertility.postpartum

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.profile.ProfileEditStrings
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem
import com.prolificinteractive.materialcalendarview.CalendarDay

class PostpartumFormState(
    deliveryDate: String,
    deliveryType: DeliveryType,
    trackPeriod: TrackPeriod,
    cycleType: CycleType,
    primaryCount: Int,
    secondaryCount: Int
) : SettingsInputModel() {
    /**
     * Set by PostpartumViewModel.canSave to whether any displayed wrapper is expanded, and cleared
     * again when its selectedDates list becomes empty.
     */
    var periodValid by mutableStateOf(false)
    /**
     * A plain MutableState, so the dates predicate can read its value. While it is true, the dates
     * predicate passes even with no days picked.
     */
    val clearAllState = mutableStateOf(false)

    val datesWrapper = ViewItem(
        emptyList<CalendarDay>(),
        position = ProfileEditStrings.dates,
        valueKey = 10
    ).apply {
        // True when at least one day is picked or clear-all is on.
        predicate = { keyValue.isNotEmpty() || clearAllState.value }
    }

    val cycleTypeWrapper =
        ViewItem(cycleType, position = ProfileEditStrings.cycleType, valueKey = 13).apply {
            predicate = { keyValue != CycleType.UNSPECIFIED }
        }

    /**
     * -1 means unanswered, and PostpartumViewModel.initModel always passes -1 for both counts.
     */
    val primaryCountWrapper = ViewItem(primaryCount, position = ProfileEditStrings.cycleLength, valueKey = 36).apply {
        predicate = { keyValue != -1 }
    }

    val secondaryCountWrapper = ViewItem(secondaryCount, position = ProfileEditStrings.periodLength, valueKey = 37).apply {
        predicate = { keyValue != -1 }
    }

    val deliveryDateWrapper =
        ViewItem(deliveryDate, position = ProfileEditStrings.deliveryDate, valueKey = 325).apply {
            predicate = { keyValue.isNotEmpty() }
        }

    val deliveryTypeWrapper =
        ViewItem(deliveryType, position = ProfileEditStrings.deliveryType, valueKey = 324).apply {
            predicate = { keyValue != DeliveryType.UNSPECIFIED }
        }

    val trackPeriodWrapper =
        ViewItem(trackPeriod, position = ProfileEditStrings.trackPeriod, valueKey = 323).apply {
            predicate = { keyValue != TrackPeriod.UNSPECIFIED }
        }

    /**
     * Every wrapper, which canSave collapses before it decides which ones to display.
     */
    val allWrappers = listOf(
        datesWrapper, cycleTypeWrapper, primaryCountWrapper, secondaryCountWrapper,
        deliveryDateWrapper, deliveryTypeWrapper, trackPeriodWrapper
    )

    /**
     * The cycle type, both counts and dates, which updateWrapper collapses together when period
     * fields no longer apply.
     */
    val savedWrappers = listOf(
        datesWrapper, cycleTypeWrapper, primaryCountWrapper, secondaryCountWrapper
    )
}
