/*
 * Backs the pill pack screen for the mode given at creation; a PillUiModel built from that mode is
 * published as Loaded in init. The setters fill the counts, position and brand, and onDoneClicked
 * validates them, picks MiniPill, ExtendedPill or ComboPill from the mode, logs a completion
 * event, and saves to the repository and then AppConfig before emitting UpdateSuccess. Error and
 * info dialogs go out as ShowContentEvents on mutableProgress.
 */
package com.dordevan.fentavia.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.PillUiModel
import com.dordevan.fentavia.remote.BirthControlRepository
import com.dordevan.fentavia.ui.PillMode
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.application.AppConfig

class YourPillPackViewModel(
    private val mode: PillMode,
    private val repository: BirthControlRepository,
    private val config: AppConfig
) : AbstractViewModel() {
    private val uiModel = PillUiModel(mode)

    init {
        mutableState.value = UiState.Success(PillDetailsState.Loaded(uiModel))
    }

    /**
     * Checks all three fields whatever the mode, and refreshes every field's flag, even when an
     * earlier one fails.
     */
    private fun isValid(): Boolean {
        val fields = arrayOf(
            uiModel.activePills,
            uiModel.inactivePills,
            uiModel.whereInPack
        )
        fields.forEach { it.updateExpanded() }
        val noErrors = fields.none { it.isExpanded }
        // The position in the pack may not exceed the total number of pills
        val fitsInPack = fields.any { it.keyValue == null } ||
            uiModel.whereInPack.keyValue!! <= (uiModel.activePills.keyValue!! + uiModel.inactivePills.keyValue!!)
        if (!fitsInPack) mutableProgress.value =
            ViewEvent.ShowContentEvent(PillDetailsEvent.DurationErrorDialog)
        return noErrors && fitsInPack
    }

    fun setBrand(value: String) {
        uiModel.brand.keyValue = value
    }

    fun onDoneClicked() {
        if (!isValid()) return
        // MINIPILL keeps only the position and brand; the other two modes also carry the active
        // and placebo counts.
        val method = when (uiModel.mode) {
            PillMode.MINIPILL -> BirthControlMethod.MiniPill(
                pillsTaken = uiModel.whereInPack.keyValue,
                brand = uiModel.brand.keyValue
            )

            PillMode.EXTENDED -> BirthControlMethod.ExtendedPill(
                pillsTaken = uiModel.whereInPack.keyValue,
                brand = uiModel.brand.keyValue,
                activePills = uiModel.activePills.keyValue,
                placeboPills = uiModel.inactivePills.keyValue
            )

            PillMode.COMBO -> BirthControlMethod.ComboPill(
                pillsTaken = uiModel.whereInPack.keyValue,
                brand = uiModel.brand.keyValue,
                activePills = uiModel.activePills.keyValue,
                placeboPills = uiModel.inactivePills.keyValue
            )
        }

        Analytics.logEventWithParams(
            "CxnConfigCompleted",
            mapOf("sectionID" to method.sectionId.toString())
        )

        // The save, config update and success state run in order, so a failing repository call
        // stops the later two.
        viewModelScope.safeLaunch {
            repository.updateBirthControlMethod(method)
            config.birthControlMethod = method
            mutableState.value = UiState.Success(PillDetailsState.UpdateSuccess)
        }
    }

    fun onBackClicked() {
        mutableProgress.value = ViewEvent.ShowContentEvent(PillDetailsEvent.InfoDialog(mode))
    }

    /**
     * Whichever count wrapper is passed, both active and inactive flags are re-evaluated once that
     * wrapper is expanded, because the pack-size rule ties the two counts together.
     */
    fun setPillCount(
        wrapper: ViewItem<Int?>,
        value: Int?
    ) {
        wrapper.keyValue = value
        if (wrapper.isExpanded) {
            uiModel.activePills.updateExpanded()
            uiModel.inactivePills.updateExpanded()
        }
    }

    fun setWhereInPack(value: Int) {
        uiModel.whereInPack.keyValue = value
        if (uiModel.whereInPack.isExpanded) {
            uiModel.whereInPack.updateExpanded()
        }
    }

    /**
     * Takes only the mode; the repository and config are not passed through this interface.
     */
    interface Factory {
        fun create(mode: PillMode): YourPillPackViewModel
    }
}
