/*
 * Backs the patch setup screen: one PatchDetailsUiModel is published as Loaded in init, and the
 * setters write brand, date, patch number and interval into it. onDoneClicked validates, builds a
 * BirthControlMethod.Patch, logs a completion event, then saves it to the repository and AppConfig
 * before emitting UpdateSuccess. Dialogs and the date picker go out as one-off ShowContentEvents
 * on mutableProgress, not as screen state.
 */
package com.dordevan.fentavia.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.PatchDetailsUiModel
import com.dordevan.fentavia.model.enums.PatchNumber
import com.dordevan.fentavia.remote.BirthControlRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.application.AppConfig
import java.time.LocalDate

class PatchDetailsViewModel(
    private val repository: BirthControlRepository,
    private val config: AppConfig
) : AbstractViewModel() {
    private val uiModel = PatchDetailsUiModel()

    init {
        mutableState.value = UiState.Success(PatchDetailsState.Loaded(uiModel))
    }

    /**
     * Checks the number before the date and returns at the first field left expanded, so when the
     * number fails, the date field's flag is not refreshed on that call.
     */
    private fun isValid(): Boolean {
        uiModel.patchNumber.updateExpanded()
        if (uiModel.patchNumber.isExpanded) return false
        uiModel.patchDate.updateExpanded()
        if (uiModel.patchDate.isExpanded) return false
        return true
    }

    fun setBrand(value: String) {
        uiModel.brand.keyValue = value
    }

    /**
     * The flag is re-evaluated only when already set, so picking a date can clear a shown flag but
     * never raises one before Done.
     */
    fun setPatchDate(date: LocalDate) {
        uiModel.patchDate.keyValue = date
        if (uiModel.patchDate.isExpanded) {
            uiModel.patchDate.updateExpanded()
        }
    }

    fun onDoneClicked() {
        if (!isValid()) return
        val patch = BirthControlMethod.Patch(
            startDate = uiModel.patchDate.keyValue,
            brand = uiModel.brand.keyValue,
            patchFree = uiModel.patchNumber.keyValue == PatchNumber.PATCH_FREE,
            patchNumber = uiModel.patchNumber.keyValue!!.value,
            freeDuration = uiModel.patchFreeIntervalDuration.keyValue
        )

        // Logged before the save starts, so the event is sent even if the repository call then
        // fails.
        Analytics.logEventWithParams(
            "CxnConfigCompleted",
            mapOf("sectionID" to patch.sectionId.toString())
        )

        // AppConfig is updated and UpdateSuccess emitted only after updateBirthControlMethod
        // returns without throwing.
        viewModelScope.safeLaunch {
            repository.updateBirthControlMethod(patch)
            config.birthControlMethod = patch
            mutableState.value = UiState.Success(PatchDetailsState.UpdateSuccess)
        }
    }

    fun onBackClicked() {
        mutableProgress.value = ViewEvent.ShowContentEvent(PatchDetailsEvent.InfoDialog)
    }

    fun setPatchFreeIntervalDuration(duration: Int) {
        uiModel.patchFreeIntervalDuration.keyValue = duration
    }

    /**
     * A null patch number counts as not patch-free here.
     */
    fun navigateToConfirm() {
        mutableProgress.value = ViewEvent.ShowContentEvent(
            PatchDetailsEvent.DatePicker(
                patchDate = uiModel.patchDate.keyValue,
                isPatchFree = uiModel.patchNumber.keyValue == PatchNumber.PATCH_FREE,
            )
        )
    }

    fun setPatchNumber(patchNumber: PatchNumber) {
        uiModel.patchNumber.keyValue = patchNumber
        if (uiModel.patchNumber.isExpanded) {
            uiModel.patchNumber.updateExpanded()
        }
    }
}
