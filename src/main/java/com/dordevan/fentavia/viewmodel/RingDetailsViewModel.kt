/*
 * Backs the ring setup screen with one RingDetailsUiModel, published as Loaded in init, which the
 * setters fill. onDoneClicked validates the inserted answer and the date, maps them into a
 * BirthControlMethod.Ring, logs a completion event, and saves the ring to the repository and then
 * to AppConfig before emitting UpdateSuccess. Dialogs and the date picker are one-off
 * ShowContentEvents on mutableProgress.
 */
package com.dordevan.fentavia.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.RingDetailsUiModel
import com.dordevan.fentavia.remote.BirthControlRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.application.AppConfig
import java.time.LocalDate

class RingDetailsViewModel(
    private val repository: BirthControlRepository,
    private val config: AppConfig
) : AbstractViewModel() {
    private val uiModel = RingDetailsUiModel()

    init {
        mutableState.value = UiState.Success(RingDetailsState.Loaded(uiModel))
    }

    /**
     * The inserted question is checked before the date, and the method returns at the first field
     * still expanded, leaving the date's flag untouched in that case.
     */
    private fun isValid(): Boolean {
        uiModel.ringInserted.updateExpanded()
        if (uiModel.ringInserted.isExpanded) return false
        uiModel.ringDate.updateExpanded()
        if (uiModel.ringDate.isExpanded) return false
        return true
    }

    fun setBrand(value: String) {
        uiModel.brand.keyValue = value
    }

    /**
     * Calls updateExpanded only on an already expanded field, so a new date can clear that flag
     * but cannot set it.
     */
    fun setRingDate(date: LocalDate) {
        uiModel.ringDate.keyValue = date
        if (uiModel.ringDate.isExpanded) {
            uiModel.ringDate.updateExpanded()
        }
    }

    fun onDoneClicked() {
        if (!isValid()) return
        // ringFree is the opposite of the inserted answer and stays null while unanswered, while
        // navigateToConfirm maps null to false.
        val ring = BirthControlMethod.Ring(
            startDate = uiModel.ringDate.keyValue,
            brand = uiModel.brand.keyValue,
            ringFree = uiModel.ringInserted.keyValue?.not(),
            freeDuration = uiModel.ringFreeIntervalDuration.keyValue,
        )

        // Sent before the save, whatever the save's outcome.
        Analytics.logEventWithParams(
            "CxnConfigCompleted",
            mapOf("sectionID" to ring.sectionId.toString())
        )

        // These steps run in sequence: if the repository call throws, AppConfig keeps its old
        // method and no UpdateSuccess is emitted.
        viewModelScope.safeLaunch {
            repository.updateBirthControlMethod(ring)
            config.birthControlMethod = ring
            mutableState.value = UiState.Success(RingDetailsState.UpdateSuccess)
        }
    }

    fun onBackClicked() {
        mutableProgress.value = ViewEvent.ShowContentEvent(RingDetailsEvent.InfoDialog)
    }

    fun setRingFreeIntervalDuration(duration: Int) {
        uiModel.ringFreeIntervalDuration.keyValue = duration
    }

    fun navigateToConfirm() {
        val isRingInserted = uiModel.ringInserted.keyValue == true
        mutableProgress.value = ViewEvent.ShowContentEvent(
            RingDetailsEvent.DatePicker(
                ringDate = uiModel.ringDate.keyValue,
                isRingInserted = isRingInserted
            )
        )
    }

    /**
     * Follows the same rule as setRingDate: the flag is refreshed only while it is shown.
     */
    fun setRingInserted(selected: Boolean) {
        uiModel.ringInserted.keyValue = selected
        if (uiModel.ringInserted.isExpanded) {
            uiModel.ringInserted.updateExpanded()
        }
    }
}
