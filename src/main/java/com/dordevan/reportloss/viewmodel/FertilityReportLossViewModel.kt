/*
 * Drives the fertility report-loss form: it keeps one LossFormState, fills its fields from picker
 * callbacks, checks them on confirm and sends the loss to the server. onDateSelected,
 * onWeeksSelected and onCycleDaysSelected write into the form. onConfirmClicked first runs
 * commitSelections, which marks the form submitted and publishes error positions when either field
 * stays expanded, and then stops. Otherwise it cancels notifications, builds an Updatable from the
 * date and the selections, and launches the request. A successful response is the only result that
 * moves the state on, to FinishViewState. reset clears progress and shows the same form object
 * again.
 */
package com.dordevan.reportloss.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import app.loss.LossFormState

import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import text.epochMillisToUtcDate

class FertilityReportLossViewModel(
    private val restService: OviaRestService,
) : AbstractViewModel() {
    private val formState = LossFormState()
    /**
     * Positions of fields to flag, held in Compose state so readers recompose when
     * commitSelections publishes a new list.
     */
    private val errorPositions: MutableState<PersistentList<Int>> = mutableStateOf(persistentListOf())

    init {
        mutableState.value = UiState.Success(FormViewState(formState))
    }

    fun getErrorPositions(): PersistentList<Int> = errorPositions.value
    fun setErrorPositions(value: PersistentList<Int>) {
        errorPositions.value = value
    }

    private fun buildUpdatable(dateStr: String): Updatable {
        val builder = UpdatableBuilder.Builder()
        // Every property gets the same yyyy-MM-dd string; the weeks value becomes the map key, so
        // 12 weeks gives the pair "12" to that date.
        builder.addBasicProperty("161", dateStr, 1)
        builder.addTimestampMappedProperty(
            "92",
            mapOf(formState.weeksPregnant.keyValue.toString() to dateStr),
            false,
        )
        // A loss type of -1 leaves this property out of the update.
        if (formState.typeOfLoss.keyValue != -1) {
            builder.addBasicTimestampProperty(
                "258",
                formState.typeOfLoss.keyValue,
                false,
            )
        }
        return builder.build()
    }

    fun showDatePicker() {
        mutableProgress.value = ViewEvent.ShowContentEvent(DateOfLossDialogValue(formState.dateOfLoss))
    }

    fun onDateSelected(date: Long) {
        // extra keeps the LocalDate that onConfirmClicked later sends, while keyValue keeps the
        // short display text.
        val selectedDate = epochMillisToUtcDate(date)
        formState.dateOfLoss.apply {
            extra = selectedDate
            keyValue = selectedDate.format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
            updateExpanded()
        }
    }

    fun onCycleDaysSelected(type: Int) {
        formState.typeOfLoss.keyValue = type
    }

    fun onConfirmClicked(cancelNotifications: () -> Unit) {
        commitSelections()
        // A flagged form returns here, before notifications are cancelled or any request is built.
        if (formState.isSubmitted) return

        cancelNotifications()

        // If no date was picked, or extra holds something other than a LocalDate, today's date is
        // sent.
        val date = formState.dateOfLoss.extra as? LocalDate ?: LocalDate.now()
        val dateStr = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val updatable = buildUpdatable(dateStr)

        // A failed response leaves the state unchanged; on success the finish screen gets the date
        // in long localized style.
        viewModelScope.safeLaunch(onStart = null) {
            val status = restService.updateDataCoroutine(updatable)
            if (status.isSuccess()) {
                mutableState.value = UiState.Success(
                    FinishViewState(date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))),
                )
            }
        }
    }

    fun onWeeksSelected(weeks: Int) {
        formState.weeksPregnant.keyValue = weeks
        formState.weeksPregnant.updateExpanded()
    }

    private fun commitSelections() {
        with(formState) {
            // Both fields refresh their expanded flag first, so the checks below read current
            // values.
            dateOfLoss.updateExpanded()
            weeksPregnant.updateExpanded()
            // Flags the form when either field stays expanded and publishes the messages of those
            // fields. For example, with both expanded the list holds both messages.
            isSubmitted = dateOfLoss.isExpanded || weeksPregnant.isExpanded
            if (isSubmitted) {
                val positions = buildList<Int> {
                    if (dateOfLoss.isExpanded) add(dateOfLoss.positionValue)
                    if (weeksPregnant.isExpanded) add(weeksPregnant.positionValue)
                }
                setErrorPositions(positions.toPersistentList())
            }
        }
    }

    fun reset() {
        resetProgress()
        // Publishes the same form object, so values already entered stay in place.
        mutableState.value = UiState.Success(FormViewState(formState))
    }
}

/**
 * Fertility report-loss form on screen.
 */
class FormViewState(val model: LossFormState) : ViewModelState

/**
 * The loss was saved on the [date] shown (long style); the finish screen comes next.
 */
class FinishViewState(val date: String) : ViewModelState
