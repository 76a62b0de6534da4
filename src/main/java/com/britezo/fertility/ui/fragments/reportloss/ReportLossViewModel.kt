/*
 * Runs the report-loss form. It owns one ReportLossModel, shows it as ReportLossState and updates
 * its fields from the date, type and weeks pickers. On confirm it validates date and weeks first.
 * Only when neither field has an error does it show loading, call the supplied notification
 * canceller, and build and send an update from the chosen values. Success shows ReportedDate with
 * the date in long localized form. Failure reposts the same form, so the entries stay filled.
 */
package com.britezo.fertility.ui.fragments.reportloss

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch
import utils.toLocalDate

class ReportLossViewModel(
    private val restService: FertilityRestService
) : AbstractViewModel() {

    private val model = ReportLossModel()

    /**
     * Compose observes this list, and syncModel fills it with the ids of the fields that failed
     * validation.
     */
    private val selectedDays: MutableState<List<Int>> = mutableStateOf(emptyList())
    fun getSelectedDays(): List<Int> {
        return selectedDays.value
    }

    fun setSelectedDays(list: List<Int>) {
        selectedDays.value = list
    }

    init {
        stateFlow.value = ProfileViewState.Loaded(ReportLossState(model))
    }

    /**
     * Always sends the loss date under "161" and a one-entry map from the weeks text to that date,
     * so 12 weeks gives "12" mapped to isoDate. Type of loss is added only after one has been
     * picked, which means it is no longer -1.
     */
    private fun buildUpdatable(isoDate: String): Updatable {
        val builder = UpdatableBuilder.Builder()
        builder.addBasicProperty("161", isoDate, 1)
        val weeks = model.weeksPregnant.text.toString()
        val builtPregnancy = Pair(weeks, isoDate)
        builder.addTimestampMappedProperty(
            "92",
            mapOf(builtPregnancy),
            false
        )
        if (model.typeOfLoss.text != -1) {
            builder.addBasicTimestampProperty(
                "258",
                model.typeOfLoss.text,
                false
            )
        }
        return builder.build()
    }

    private fun syncModel() {
        model.dateOfLoss.validate()
        model.weeksPregnant.validate()
        // isSubmitting ends up true exactly when either field has an error, and onConfirmClicked
        // stops on that.
        model.setSubmitting(model.dateOfLoss.hasError || model.weeksPregnant.hasError)

        if (model.isSubmitting) {
            val errors = mutableListOf<Int>()
            if (model.dateOfLoss.hasError) {
                errors.add(model.dateOfLoss.id)
            }
            if (model.weeksPregnant.hasError) {
                errors.add(model.weeksPregnant.id)
            }
            setSelectedDays(errors.toList())
        }
    }

    fun onConfirmClicked(
        cancelNotifications: () -> Unit
    ) {
        syncModel()

        if (model.isSubmitting) {
            return
        }
        stateFlow.value = ProfileViewState.LoadingState

        cancelNotifications.invoke()

        // Falls back to today whenever the stored value is not a LocalDate.
        val date = model.dateOfLoss.value as? LocalDate ?: LocalDate.now()
        val isoDate = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val updatable = buildUpdatable(isoDate)
        viewModelScope.launch {
            runSuspend {
                val response = restService.updateDataCoroutine(updatable)
                if (response.isSuccess) {
                    val friendly = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
                    stateFlow.value = ProfileViewState.Loaded(ReportedDate(friendly))
                } else {
                    stateFlow.value = ProfileViewState.Loaded(ReportLossState(model))
                }
            }
        }
    }

    fun showDatePicker() {
        dialogFlow.value = DialogViewState.DialogShowing(DatePickerDialog(model.dateOfLoss))
    }

    fun onDateSelected(selection: Long) {
        val date = selection.toLocalDate()
        model.dateOfLoss.value = date
        // The text feeds the non-empty validator, while value keeps the LocalDate that
        // onConfirmClicked formats and sends.
        model.dateOfLoss.text = date.format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
        model.dateOfLoss.validate()
    }

    fun onTypeOfLossSelected(selection: Int) {
        model.typeOfLoss.text = selection
    }

    fun onWeeksPregnantSelected(selection: Int) {
        model.weeksPregnant.text = selection
        model.weeksPregnant.validate()
    }

    fun reset() {
        // The same private model is reposted after clearState, so the values already entered stay
        // in the form.
        clearState()
        stateFlow.value = ProfileViewState.Loaded(ReportLossState(model))
    }
}
