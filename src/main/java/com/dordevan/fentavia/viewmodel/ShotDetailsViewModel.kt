/*
 * Backs the shot setup screen, where only a brand and a date are collected into a
 * ShotDetailsUiModel published as Loaded in init. onDoneClicked requires the date field to pass
 * its expanded check, builds a BirthControlMethod.Shot, logs a completion event, then stores it in
 * the repository and AppConfig before emitting UpdateSuccess.
 */
package com.dordevan.fentavia.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.ShotDetailsUiModel
import com.dordevan.fentavia.remote.BirthControlRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.application.AppConfig
import java.time.LocalDate

class ShotDetailsViewModel(
    private val repository: BirthControlRepository,
    private val config: AppConfig
) : AbstractViewModel() {
    private val uiModel = ShotDetailsUiModel()

    init {
        mutableState.value = UiState.Success(ShotDetailsState.Loaded(uiModel))
    }

    fun setBrand(value: String) {
        uiModel.brand.keyValue = value
    }

    /**
     * Only refreshes the flag when it is already shown, so picking a date can clear it but not
     * raise it.
     */
    fun setDate(date: LocalDate) {
        uiModel.date.keyValue = date
        if (uiModel.date.isExpanded) {
            uiModel.date.updateExpanded()
        }
    }

    fun onDoneClicked() {
        // The date is the only field checked; the brand is passed on as it stands.
        uiModel.date.updateExpanded()
        if (uiModel.date.isExpanded) return
        val shot = BirthControlMethod.Shot(
            startDate = uiModel.date.keyValue,
            brand = uiModel.brand.keyValue,
        )

        Analytics.logEventWithParams(
            "CxnConfigCompleted",
            mapOf("sectionID" to shot.sectionId.toString())
        )

        // AppConfig is written and success emitted only after the repository call returns.
        viewModelScope.safeLaunch {
            repository.updateBirthControlMethod(shot)
            config.birthControlMethod = shot
            mutableState.value = UiState.Success(ShotDetailsState.UpdateSuccess)
        }
    }

    fun onBackClicked() {
        mutableProgress.value = ViewEvent.ShowContentEvent(ShotDetailsEvent.InfoDialog)
    }

    fun navigateToConfirm() {
        mutableProgress.value = ViewEvent.ShowContentEvent(
            ShotDetailsEvent.DatePicker(
                shotDate = uiModel.date.keyValue,
            )
        )
    }
}
