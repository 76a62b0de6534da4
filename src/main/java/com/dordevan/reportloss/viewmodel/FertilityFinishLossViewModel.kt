/*
 * Holds the finish-loss calendar selection and sends the chosen period days to the server. The
 * selection starts from the saved-state string under "lossDate", or from an empty string when it
 * is absent. The init block publishes it as LossDateContent, setSelectedDates replaces it, and
 * submit either posts SaveSuccessEvent at once or launches the update. The response then replaces
 * the UI state with either the success event or a LossDateError that carries the same selection
 * object.
 */
package com.dordevan.reportloss.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import kotlinx.collections.immutable.toPersistentList
import app.loss.LossDateSelection

import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.time.format.DateTimeFormatter

class FertilityFinishLossViewModel constructor(
    private val restService: OviaRestService,
    savedStateHandle: SavedStateHandle,
) : AbstractViewModel() {

    val calendarState: LossDateSelection = LossDateSelection(
        savedStateHandle.get<String>("lossDate") ?: "",
    )

    init {
        mutableState.value = UiState.Success(LossDateContent(calendarState))
    }

    fun setSelectedDates(dates: List<@JvmSuppressWildcards CalendarDay>) {
        // Replaces the whole selection rather than adding to it; submit reads whatever list was
        // set last.
        calendarState.selectedPeriodDates = dates.toPersistentList()
    }

    fun submit() {
        // With no days chosen nothing is sent, and the screen gets the same success event as a
        // saved update.
        if (calendarState.selectedPeriodDates.isEmpty()) {
            mutableState.value = UiState.Success(SaveSuccessEvent.INSTANCE)
            return
        }
        updatePeriodDays()
    }

    private fun updatePeriodDays() {
        viewModelScope.safeLaunch {
            // Each day becomes a yyyy-MM-dd key with the value 1, so three picked days give a map
            // of three keys; a day picked twice collapses into one key because associateWith
            // builds a map.
            val periodDays = calendarState.selectedPeriodDates
                .map { calendarDay ->
                    calendarDay.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                }.associateWith { 1 }

            val updatable = UpdatableBuilder.Builder()
                .addBasicMappedProperty(
                    "10",
                    periodDays,
                )
                .build()

            val status = restService.updateDataCoroutine(updatable)

            if (status.isSuccess()) {
                mutableState.value = UiState.Success(SaveSuccessEvent.INSTANCE)
            } else {
                // A failed update still posts UiState.Success, with a LossDateError that holds the
                // current selection.
                mutableState.value = UiState.Success(LossDateError(calendarState))
            }
        }
    }
}

/**
 * Fertility finish-loss calendar on screen, with the period days chosen so far.
 */
class LossDateContent(val selection: LossDateSelection) : ViewModelState

/**
 * Saving the period days failed; the calendar stays on screen with the same selection.
 */
class LossDateError(val selection: LossDateSelection) : ViewModelState
