/*
 * Collects an implant's start date and brand in one ImplantDetailsUiModel and saves them as an
 * Implant method. The model is published once as Loaded in init. After that, the setters change it
 * in place rather than emitting new states. onDoneClicked uses the date field's expanded flag as
 * its only gate before logging, saving through the repository, storing the method in config and
 * emitting UpdateSuccess.
 */
package com.dordevan.fentavia.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.ImplantDetailsUiModel
import com.dordevan.fentavia.remote.BirthControlRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.application.AppConfig
import java.time.LocalDate

class ImplantDetailsViewModel(
    private val repository: BirthControlRepository,
    private val config: AppConfig
) : AbstractViewModel() {

    private val uiModel = ImplantDetailsUiModel()

    fun onDoneClicked() {
        uiModel.date.updateExpanded()
        // If the date field is expanded after updateExpanded, the method returns before any
        // logging or saving.
        if (uiModel.date.isExpanded) return

        val data = BirthControlMethod.Implant(
            startDate = uiModel.date.keyValue,
            brand = uiModel.brand.keyValue
        )

        Analytics.logEventWithParams("CxnConfigCompleted", mapOf("sectionID" to data.sectionId.toString()))

        viewModelScope.safeLaunch {
            // The steps run in order, so config and the success state change only after
            // updateBirthControlMethod returns without throwing.
            repository.updateBirthControlMethod(data)
            config.birthControlMethod = data
            mutableState.value = UiState.Success(ImplantDetailsState.UpdateSuccess)
        }
    }

    fun setBrand(value: String) {
        uiModel.brand.keyValue = value
    }

    fun setDate(date: LocalDate) {
        uiModel.date.keyValue = date
        // Collapses the date field only when it is expanded, so a field that is not expanded is
        // left alone.
        if (uiModel.date.isExpanded) uiModel.date.updateExpanded()
    }

    fun navigateToDatePicker() {
        mutableProgress.value = ViewEvent.ShowContentEvent(ImplantDetailsEvent.DatePicker(uiModel.date.keyValue))
    }

    fun onCancelClicked() {
        mutableProgress.value = ViewEvent.ShowContentEvent(ImplantDetailsEvent.InfoDialog)
    }

    /**
     * Init blocks and property initializers run in source order, and uiModel is declared above, so
     * it is already built when this publishes it.
     */
    init {
        mutableState.value = UiState.Success(ImplantDetailsState.Loaded(uiModel))
    }
}
