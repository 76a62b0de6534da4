/*
 * Backs a due-date calculator screen where the user sets any one of last menstrual period (LMP),
 * conception date, estimated due date, weeks pregnant or IVF transfer date, and the other values
 * are derived from a single LMP date. Each click handler opens a picker through _showPageDialog.
 * The picker's callback turns the choice back into an LMP and passes it to updateDueDateFlow,
 * which either applies it at once or first asks the user to confirm. applyLmpDate and
 * updateLmpDate change the shared date fields, and updateUiState rebuilds the CalculatorState
 * pushed into _pageState. postChanges checks that state, sends the values through restService and,
 * on success, writes them into config.
 */
package com.dordevan.pregnancy.ui.fragment.duedate

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.ui.dialogs.DialogConstants
import com.britezo.ovia.ui.fragment.WeekPickerFragment
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ErrorDetails
import com.britezo.ovia.viewmodel.FieldUIData
import com.britezo.ovia.viewmodel.UiState
import config.AppConfiguration
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import network.LossRestService
import resources.R
import timber.log.Timber
import utils.DateParser

/**
 * All state lives in mutable fields, so each handler must end by calling updateUiState, directly
 * or through applyLmpDate, for the screen to show its changes.
 */
internal class DueDateViewModel(
    private val config: AppConfiguration,
    private val restService: LossRestService,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    /**
     * A missing saved-state key means a new pregnancy, so every preloaded field below starts null
     * or false.
     */
    private var isExistingPregnancy: Boolean = savedStateHandle["is_existing_pregnancy"] ?: false

    fun isExistingPregnancy(): Boolean = isExistingPregnancy

    /**
     * The due date is stored in config as a string and parsed here, while the LMP is read as a
     * LocalDate.
     */
    private var estimatedDueDate: LocalDate? =
        if (isExistingPregnancy) config.getEstimatedDueDate()?.let { DateParser.parseLocalDate(it) } else null
    private var lmpDate: LocalDate? = if (isExistingPregnancy) config.getLmpDate() else null
    /**
     * Derived rather than stored: an LMP on day 0 gives conception on day 14.
     */
    private var conceptionDate: LocalDate? = lmpDate?.plusDays(14)
    /**
     * Only read and written through the two accessors below; nothing else in this class uses it.
     */
    private var hasPendingChanges: Boolean = false

    fun hasPendingChangesFlag(): Boolean = hasPendingChanges

    fun setHasPendingChangesFlag(hasPendingChanges: Boolean) {
        this.hasPendingChanges = hasPendingChanges
    }

    private var isIvfTransfer: Boolean =
        if (isExistingPregnancy) config.isIvfTransfer() else false
    /**
     * The transfer fields are restored only when the saved pregnancy is an IVF one; otherwise they
     * stay null until the user picks them.
     */
    private var transferDayType: Int? =
        if (isExistingPregnancy && isIvfTransfer) config.getIvfTransferType() else null
    private var transferDate: LocalDate? =
        if (isExistingPregnancy && isIvfTransfer) config.getIvfTransferDate() else null
    /**
     * Cache filled lazily by getToday.
     */
    private var _today: LocalDate? = null

    //region Interface
    fun onDateOfConceptionClicked() {
        Analytics.logEvent("DDViewDOCTapped")
        // The picker allows the last 280 days up to today.
        val today = getToday().atStartOfDay()
        val minDate = today.minusDays(280)
        val selectedDate = conceptionDate
        // A stored date outside that window is clamped to its nearest edge by the coerceIn below,
        // so the picker never opens on a date it cannot select.
        val defaultDate = selectedDate?.atStartOfDay() ?: today
        _showPageDialog.value = DialogState.ShowDialog(
            DatePickerState(
                DialogConstants(
                    titleRes = R.string.due_date,
                    selectedDate = DateParser.toEpochMillis(defaultDate).coerceIn(
                        DateParser.toEpochMillis(minDate), DateParser.toEpochMillis(
                            today
                        )
                    ),
                    minDate = DateParser.toEpochMillis(minDate),
                    maxDate = DateParser.toEpochMillis(today),
                    onDateSelectedListener = { date ->
                        // Conception is taken as 14 days after the last menstrual period
                        val newLmpDate = DateParser.toLocalDate(date).minusDays(14)
                        updateDueDateFlow(newLmpDate)
                    }
                )
            )
        )
    }

    /**
     * Unlike the other pickers this one logs no analytics event.
     */
    fun onDateOfTransferClicked() {
        val today = getToday().atStartOfDay()
        val minDate = today.minusDays(280)
        val selectedDate = transferDate

        val defaultDate = selectedDate?.atStartOfDay() ?: today
        _showPageDialog.value = DialogState.ShowDialog(
            DatePickerState(
                DialogConstants(
                    titleRes = R.string.edd_egg_collection_date,
                    selectedDate = DateParser.toEpochMillis(defaultDate).coerceIn(
                        DateParser.toEpochMillis(minDate), DateParser.toEpochMillis(
                            today
                        )
                    ),
                    minDate = DateParser.toEpochMillis(minDate),
                    maxDate = DateParser.toEpochMillis(today),
                    onDateSelectedListener = { date ->
                        transferDate = DateParser.toLocalDate(date)
                        val inferredLmpDate = transferDate!!.minusDays(getTransferOffsetDays())
                        updateDueDateFlow(inferredLmpDate)
                    }
                )
            )
        )
    }

    /**
     * transferDayType holds the raw selected id, which getTransferOffsetDays maps to 17, 19 or 0
     * days.
     */
    fun onTransferDayTypeChanged(selectedId: Int) {
        transferDayType = selectedId
        // Any id other than 1 is logged as "5 day".
        Analytics.logEventWithProperty("DDViewITypeTapped", "type", if (transferDayType == 1) "3 day" else "5 day")
        // If a transfer date exists, the LMP is derived again from it. Otherwise, if an LMP
        // exists, a transfer date is derived from that. Otherwise the screen is only refreshed.
        // The elvis branches fire only when the earlier receiver is null, because a let that runs
        // returns Unit.
        transferDate?.let {
            val newInferredLmpDate = it.minusDays(getTransferOffsetDays())
            updateDueDateFlow(newInferredLmpDate)
        } ?: lmpDate?.let {
            transferDate = it.plusDays(getTransferOffsetDays())
            updateUiState()
        } ?: updateUiState()
    }

    fun onNoDateSelected() {
        _showPageDialog.value = DialogState.ShowDialog(InfoDialogState())
    }

    fun onEstimatedDueDateClicked() {
        Analytics.logEvent("DDViewEDDTapped")
        val today = getToday().atStartOfDay()
        val minDate = today.minusDays(14)
        // The due date may be up to 14 days in the past and up to 280 days ahead.
        val maxDate = today.plusDays(280)
        val selectedDate = estimatedDueDate
        val defaultDate = selectedDate?.atStartOfDay() ?: today
        _showPageDialog.value = DialogState.ShowDialog(
            DatePickerState(
                DialogConstants(
                    titleRes = R.string.datepicker_title_weeks_pregnant,
                    selectedDate = DateParser.toEpochMillis(defaultDate).coerceIn(
                        DateParser.toEpochMillis(minDate),
                        DateParser.toEpochMillis(maxDate)
                    ),
                    minDate = DateParser.toEpochMillis(minDate),
                    maxDate = DateParser.toEpochMillis(maxDate),
                    onDateSelectedListener = { date ->
                        val newEstimatedDueDate = DateParser.toLocalDate(date)
                        val newLmpDate = newEstimatedDueDate.minusDays(280)
                        if (lmpDate == null) {
                            // This branch tests lmpDate, not estimatedDueDate as updateDueDateFlow
                            // does, to decide whether a confirmation is needed.
                            applyLmpDate(newLmpDate)
                        } else {
                            // Accepting recomputes every field from the new LMP. The other choice
                            // changes only the due date and leaves the LMP, conception and
                            // transfer dates as they were.
                            _showPageDialog.value = DialogState.ShowDialog(
                                ApplyChangesState(
                                    ApplyChangesListener(
                                        ApplyChangesType.UPDATE_WEEKS,
                                        newLmpDate,
                                        { applyLmpDate(newLmpDate) },
                                        {
                                            estimatedDueDate = newEstimatedDueDate
                                            updateUiState()
                                        }
                                    )
                                )
                            )
                        }
                    }
                )
            )
        )
    }

    fun onLmpClicked() {
        Analytics.logEvent("DDViewLMPTapped")
        val today = getToday().atStartOfDay()
        val minDate = today.minusDays(280)
        val selectedDate = lmpDate
        val defaultDate = selectedDate?.atStartOfDay() ?: today
        _showPageDialog.value = DialogState.ShowDialog(
            DatePickerState(
                DialogConstants(
                    titleRes = R.string.edd_lmp_date,
                    selectedDate = DateParser.toEpochMillis(defaultDate).coerceIn(
                        DateParser.toEpochMillis(minDate), DateParser.toEpochMillis(
                            today
                        )
                    ),
                    minDate = DateParser.toEpochMillis(minDate),
                    maxDate = DateParser.toEpochMillis(today),
                    onDateSelectedListener = { date ->
                        val newLmpDate = DateParser.toLocalDate(date)
                        updateDueDateFlow(newLmpDate)
                    }
                )
            )
        )
    }

    /**
     * The current gestation is split for the picker: 45 days becomes 6 weeks and 3 days. With no
     * LMP it opens at 0 and 0.
     */
    fun onWeeksPregnantClicked() {
        Analytics.logEvent("DDViewWPTapped")
        _showPageDialog.value = DialogState.ShowDialog(
            WeeksPregnantState(
                WeeksPickerData(
                    (getGestationDays() ?: 0) / 7,
                    (getGestationDays() ?: 0) % 7,
                    object : WeekPickerFragment.OnWeeksSelectedListener {
                        override fun onWeeksSelected(weeks: Int, days: Int) {
                            val gestationDays = weeks * 7 + days
                            // This is the reverse step: 6 weeks and 3 days is 45 days, so the LMP
                            // is set 45 days before today.
                            val newLmpDate = getToday().minusDays(gestationDays.toLong())
                            updateDueDateFlow(newLmpDate)
                        }
                    }
                )
            )
        )
    }

    /**
     * Turning IVF off clears both transfer fields. Turning it on restores the saved values only
     * for an existing IVF pregnancy; otherwise the in-memory values are kept.
     */
    fun setIvfTransfer(ivfTransfer: Boolean) {
        isIvfTransfer = ivfTransfer
        if (!isIvfTransfer) {
            transferDate = null
            transferDayType = null
        } else if (isExistingPregnancy && config.isIvfTransfer()) {
            transferDayType = config.getIvfTransferType()
            transferDate = config.getIvfTransferDate()
        }
        updateUiState()
    }

    fun postChanges() {
        // Dates are formatted as ISO yyyy-MM-dd strings; a null date stays null.
        val estimated = estimatedDueDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val lmpDate = this.lmpDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        // This refreshes the state with error flags on, so the hasErrors check below reads the
        // flags just computed. The cast relies on updateUiState having just set InitialState
        // content.
        updateUiState(true)
        if (((pageState.value as UiState.ShowContent).content as ContentType.InitialState).calculatorState.hasErrors()) {
            return
        }
        val updateBuilder = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("202", estimated, false)
            .addBasicTimestampProperty("81", lmpDate, false)
            .addBasicTimestampProperty("296", isIvfTransfer, false)
        // The string is empty when IVF is off or no transfer date is set.
        val ivfTransfer = if (isIvfTransfer)
            transferDate?.format(
                DateTimeFormatter.ofPattern("yyyy-MM-dd")
            ) ?: "" else ""
        // The transfer type and date are sent as one key and value pair, and only for IVF
        // pregnancies.
        if (isIvfTransfer) {
            updateBuilder.addTimestampKeyValueProperty(
                "294",
                transferDayType.toString(),
                ivfTransfer,
                true
            )
        }
        viewModelScope.launch {
            executeRequest {
                val response = restService.updateDataCoroutine(updateBuilder.build())
                if (response.isSuccess) {
                    // Config is changed only after a successful response. On failure the local
                    // fields keep the user's edits, so postChanges can be called again.
                    config.setDueDateUpdateRequired(false)
                    config.setPendingDueDateUpdate(null)
                    config.setEstimatedDueDate(estimated)
                    config.setLmpDate(lmpDate)
                    if (isIvfTransfer) {
                        // The same strings that were sent are stored, so config and server stay in
                        // the same format.
                        config.setIvfTransferDate(ivfTransfer)
                        // A missing transfer type is stored as -1.
                        config.setIvfTransferType(transferDayType ?: -1)
                    }
                    // The calculator content is replaced by PostSuccessState.
                    _pageState.value = UiState.ShowContent(PostSuccessState)
                }
            }
        }
    }
    //endregion

    private fun applyLmpDate(lmpDate: LocalDate) {
        // Every derived field is recomputed from the LMP and the screen is refreshed.
        this.lmpDate = lmpDate
        // A full-term pregnancy is 280 days from the last menstrual period
        estimatedDueDate = lmpDate.plusDays(280)
        conceptionDate = lmpDate.plusDays(14)
        if (isIvfTransfer && transferDayType != null) {
            // A transfer date is derived only once a transfer type is known; with no type the
            // existing transfer date is kept.
            transferDate = lmpDate.plusDays(getTransferOffsetDays())
        }
        updateUiState()
    }

    /**
     * Like applyLmpDate, but it leaves estimatedDueDate alone and does not refresh the screen, so
     * the caller must call updateUiState.
     */
    private fun updateLmpDate(lmpDate: LocalDate) {
        this.lmpDate = lmpDate
        conceptionDate = lmpDate.plusDays(14)
        if (isIvfTransfer && transferDayType != null) {
            transferDate = lmpDate.plusDays(getTransferOffsetDays())
        }
    }

    /**
     * includeError is true only from postChanges, so missing fields are flagged only after a save
     * attempt.
     */
    private fun updateUiState(includeError: Boolean = false) {
        // The transfer date field appears only after a transfer type is chosen, and its error is
        // shown only then.
        val transferChoiceVisible = isIvfTransfer && transferDayType != null
        val calculatorState = CalculatorState(
            dueDateUIData = FieldUIData(
                value = estimatedDueDate,
                errorVisible = includeError && estimatedDueDate == null
            ),
            lmpDateUIData = FieldUIData(
                value = lmpDate,
                errorVisible = includeError && lmpDate == null
            ),
            conceptionDateUIData = FieldUIData(
                value = conceptionDate,
                errorVisible = includeError && conceptionDate == null
            ),
            weeksPregnantUIData = FieldUIData(
                value = getGestationDays(),
                errorVisible = includeError && getGestationDays() == null
            ),
            ivfTransfer = isIvfTransfer,
            transferTypeUIData = FieldUIData(
                value = transferDayType,
                errorVisible = includeError && isIvfTransfer && transferDayType == null,
                visible = isIvfTransfer
            ),
            transferDateUIData = FieldUIData(
                value = transferDate,
                errorVisible = includeError && transferChoiceVisible && transferDate == null,
                visible = transferChoiceVisible
            )
        )
        _pageState.value = UiState.ShowContent(
            ContentType.InitialState(calculatorState)
        )
    }

    // Days from the last menstrual period to the transfer: type 1 is a 3-day transfer, type 2 a 5-day transfer
    private fun getTransferOffsetDays(): Long = when (transferDayType) {
        // A 3-day transfer on day 20 gives an LMP on day 3.
        1 -> 17L
        2 -> 19L
        else -> 0L
    }

    /**
     * This counts whole days from the LMP to the cached today. It returns null when there is no
     * LMP, which makes the weeks field show an error on save.
     */
    private fun getGestationDays(): Int? {
        return lmpDate?.let {
            Duration.between(it.atStartOfDay(), getToday().atStartOfDay()).toDays().toInt()
        }
    }

    /**
     * Today is fixed on first use, so all ranges and gestation counts in this ViewModel agree even
     * across midnight.
     */
    private fun getToday() = _today ?: LocalDate.now().also { _today = it }

    /**
     * The first date entered is applied at once; after that, each change asks whether the due date
     * should follow.
     */
    private fun updateDueDateFlow(newLmpDate: LocalDate) {
        if (estimatedDueDate == null) {
            applyLmpDate(newLmpDate)
        } else {
            _showPageDialog.value = DialogState.ShowDialog(
                ApplyChangesState(
                    ApplyChangesListener(
                        ApplyChangesType.UPDATE_DUE_DATE,
                        newLmpDate,
                        { applyLmpDate(newLmpDate) },
                        {
                            // The "keep" choice moves the LMP, conception and transfer dates but
                            // leaves the due date as it was.
                            updateLmpDate(newLmpDate)
                            updateUiState()
                        }
                    )
                )
            )
        }
    }

    /**
     * The exception is logged, and the base handler gets null details instead of the ones passed
     * in.
     */
    override fun onError(e: Exception, errorDetails: ErrorDetails?) {
        Timber.d(e)
        super.onError(e, null)
    }

    companion object
}
