/*
 * Holds the report-loss form, checks that a date was chosen, and posts the date and an optional
 * loss type to the server. The picker passes dates in through onDateSelected, which stores both a
 * LocalDate and a display string. onConfirmClicked reads both back. A successful update moves the
 * state to NavigateToFinishState. A failed one leaves the form state unchanged.
 */
package com.dordevan.reportloss.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import app.loss.LossDateTypeState
import text.epochMillisToUtcDate
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch

class PregnancyReportLossViewModel(
    private val restService: OviaRestService,
) : AbstractViewModel() {

    private val form = LossDateTypeState()

    init {
        mutableState.value = UiState.Success(ShowLossFormState(form))
    }

    private fun validateDate() {
        // isExpanded also serves as the error flag: it is true exactly when no date text is set,
        // and onConfirmClicked stops on it.
        form.dateOfLoss.isExpanded = form.dateOfLoss.keyValue.isEmpty()
    }

    fun onConfirmClicked(cancelNotifications: () -> Unit) {
        validateDate()
        if (form.dateOfLoss.isExpanded) {
            return
        }
        // Notifications are cancelled before the request starts, so they are gone even if the
        // update later fails.
        cancelNotifications()
        // Falls back to today when extra does not hold a LocalDate.
        val date = form.dateOfLoss.extra as? LocalDate ?: LocalDate.now()
        val dateString = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val builder = UpdatableBuilder.Builder("92", dateString, false)
        val type = form.typeOfLoss.keyValue
        // A keyValue of -1 leaves the loss-type property out of the update.
        if (type != -1) {
            builder.addBasicTimestampProperty("258", form.typeOfLoss.keyValue, false)
        }
        viewModelScope.launch {
            if (restService.updateDataCoroutine(builder.build()).isSuccess()) {
                mutableState.value =
                    UiState.Success(NavigateToFinishState(date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))))
            }
        }
    }

    fun showDatePicker() {
        mutableProgress.value = ViewEvent.ShowContentEvent(DateOfLossDialogWrapper(form.dateOfLoss))
    }

    fun onDateSelected(date: Long) {
        val parsedDate = epochMillisToUtcDate(date)
        // The display text uses the default locale's month abbreviation. The LocalDate itself is
        // kept in extra for the request.
        val formatted = parsedDate.format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
        form.dateOfLoss.extra = parsedDate
        form.dateOfLoss.keyValue = formatted
        validateDate()
    }

    fun onDateReset() {
        resetProgress()
        mutableState.value = UiState.Success(ShowLossFormState(form))
    }
}

/**
 * Pregnancy report-loss form on screen.
 */
class ShowLossFormState(val form: LossDateTypeState) : ViewModelState

/**
 * The pregnancy loss was saved on the [date] shown (long style); the finish screen comes next.
 */
class NavigateToFinishState(val date: String) : ViewModelState
