/*
 * Collects an IUD's insertion date, years effective and optional custom brand in an
 * IudDetailsUiModel built from the given IUDBrand, then saves them as an Iud method. onDoneClicked
 * validates first. validateFields marks each expanded field as an error and lists its position in
 * summaryErrors. The setters collapse their field and drop its position, and hasErrors clears once
 * that list is empty. A valid form is logged, saved through the repository, stored in config and
 * reported as UpdateSuccess. Init publishes the model once as Loaded.
 */
package com.dordevan.fentavia.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.IudDetailsUiModel
import com.dordevan.fentavia.model.calculateYearsDurationInDays
import com.dordevan.fentavia.model.enums.IUDBrand
import com.dordevan.fentavia.remote.BirthControlRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.application.AppConfig
import kotlinx.collections.immutable.toPersistentList
import java.time.LocalDate

class IudDetailsViewModel(
    private val brand: IUDBrand,
    private val repository: BirthControlRepository,
    private val config: AppConfig
) : AbstractViewModel() {

    /**
     * Lets callers supply the IUDBrand at creation time, while the implementation provides the
     * repository and config.
     */
    interface Factory {
        fun create(brand: IUDBrand): IudDetailsViewModel
    }

    private val uiModel = IudDetailsUiModel(brand)

    fun onDoneClicked(brandName: String) {
        validateFields()

        if (uiModel.hasErrors) return

        val data = BirthControlMethod.Iud(
            startDate = uiModel.dateInserted.keyValue,
            brand = uiModel.customBrand.keyValue?.takeIf { it.isNotEmpty() } ?: brandName,
            duration = calculateYearsDurationInDays(uiModel.dateInserted.keyValue, uiModel.yearsEffective.keyValue?.toLong()),
            isHormonal = brand.hormonal
        )

        Analytics.logEventWithParams("CxnConfigCompleted", mapOf("sectionID" to data.sectionId.toString()))

        viewModelScope.safeLaunch {
            repository.updateBirthControlMethod(data)
            config.birthControlMethod = data
            mutableState.value = UiState.Success(IudDetailsState.UpdateSuccess)
        }
    }

    fun navigateToHormonal() {
        mutableProgress.value = ViewEvent.ShowContentEvent(IudDetailsEvent.InfoDialog(brand.hormonal))
    }

    fun setCustomBrand(value: String) {
        uiModel.customBrand.keyValue = value
    }

    fun setDateInserted(date: LocalDate) {
        uiModel.dateInserted.keyValue = date
        if (uiModel.dateInserted.isExpanded) uiModel.dateInserted.updateExpanded()
        removeSummaryError(uiModel.dateInserted.position)
    }

    fun setYearsEffective(yearsEffective: Int) {
        uiModel.yearsEffective.keyValue = yearsEffective
        if (uiModel.yearsEffective.isExpanded) uiModel.yearsEffective.updateExpanded()
        removeSummaryError(uiModel.yearsEffective.position)
    }

    fun navigateToDatePicker() {
        mutableProgress.value = ViewEvent.ShowContentEvent(IudDetailsEvent.DatePicker(uiModel.dateInserted.keyValue))
    }

    private fun removeSummaryError(valueToRemove: Int) {
        // filterNot drops every entry equal to the position, duplicates included. hasErrors is
        // only ever cleared here, never set.
        uiModel.summaryErrors = uiModel.summaryErrors.filterNot { it == valueToRemove }.toPersistentList()
        if (uiModel.summaryErrors.isEmpty()) uiModel.hasErrors = false
    }

    private fun validateFields() {
        uiModel.dateInserted.updateExpanded()
        uiModel.yearsEffective.updateExpanded()
        // Validation means updating both fields, then checking whether either one is expanded. For
        // example, if only the date ends up expanded, summaryErrors becomes
        // [dateInserted.position].
        uiModel.hasErrors = uiModel.dateInserted.isExpanded || uiModel.yearsEffective.isExpanded

        // With no errors, summaryErrors keeps its previous contents. The setters have already
        // emptied it field by field before hasErrors can turn false.
        if (uiModel.hasErrors) {
            uiModel.summaryErrors = buildList {
                if (uiModel.dateInserted.isExpanded) add(uiModel.dateInserted.position)
                if (uiModel.yearsEffective.isExpanded) add(uiModel.yearsEffective.position)
            }.toPersistentList()
        }
    }

    /**
     * This runs after uiModel is built, because initializers run in source order.
     */
    init {
        mutableState.value = UiState.Success(IudDetailsState.Loaded(uiModel))
    }
}
