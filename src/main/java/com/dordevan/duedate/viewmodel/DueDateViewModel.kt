/*
 * Keeps the due-date form's state: due date, last period (LMP), ovulation date and IVF transfer
 * type and date. For an existing pregnancy these are first loaded from AppPreferences. Each tap
 * handler emits a picker configuration on mutableProgress, with the picker's window anchored to a
 * today that is fixed once. Most picker callbacks turn the selection into an LMP and pass it to
 * confirmLmpChange, which either applies it or emits ApplyChangesContent so the screen can choose
 * a full or partial update. Each change ends in publishState, which rebuilds the whole form
 * snapshot in mutableState. postChanges validates that snapshot, sends it through restService and
 * writes the preferences back only on success.
 */
package com.dordevan.duedate.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.duedate.model.enums.IvfTransferType
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.fragment.WeeksDaysPickerDialog
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ContentHolder
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.BaseErrorType
import com.britezo.ovia.viewmodel.ViewModelState
import ui.dialog.DatePickerConfig2
import text.epochMillisToUtcDate
import text.localDateTimeToUtcEpochMillis
import text.parseIsoDate
import pregnancy.PregnancyDates
import resources.DueDateStrings
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import timber.log.Timber

class DueDateViewModel(
    private val config: AppPreferences,
    private val restService: OviaRestService,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    /**
     * Backing value for todays; assigned on its first read and never changed after that.
     */
    private lateinit var _today: LocalDate

    /**
     * Written only by setEditing and read only through isEditing; nothing else in this class looks
     * at it.
     */
    private var editing: Boolean = false

    /**
     * Read from saved state once in init and false when the key is absent; it decides whether init
     * and setIvfEnabled load values from preferences.
     */
    val isExistingPregnancy: Boolean

    val isEditing: Boolean
        get() = editing

    /**
     * All of these are null until loaded or picked; updateLmpFields keeps ovulationDate at exactly
     * LMP + 14 days.
     */
    private var dueDate: LocalDate? = null
    private var lmpDate: LocalDate? = null
    private var ovulationDate: LocalDate? = null
    private var ivfEnabled: Boolean = false
    /**
     * 1, 2 and 3 map to transfer offsets and analytics labels below; any other value gives offset
     * 0.
     */
    private var transferType: Int? = null
    private var transferDate: LocalDate? = null

    /**
     * Moves the LMP and what depends on it, but leaves dueDate alone so callers can keep or
     * replace it. Example: LMP Mar 1 gives ovulation Mar 15, and with type 2 a transfer on Mar 20.
     * The transfer date is recomputed only when IVF is on and a type is chosen.
     */
    private fun updateLmpFields(newLmpDate: LocalDate) {
        lmpDate = newLmpDate
        ovulationDate = newLmpDate.plusDays(14)
        if (ivfEnabled && transferType != null) {
            transferDate = newLmpDate.plusDays(getTransferOffset())
        }
    }

    /**
     * A full update: the due date becomes LMP + 280 days, e.g. LMP Jan 1 2024 gives Oct 7 2024,
     * and the form is republished.
     */
    private fun setLmpAndDueDate(newLmpDate: LocalDate) {
        updateLmpFields(newLmpDate)
        dueDate = newLmpDate.plusDays(280)
        publishState()
    }

    /**
     * Fields are loaded only for an existing pregnancy; init itself does not call publishState.
     */
    init {
        isExistingPregnancy = savedStateHandle["is_existing_pregnancy"] ?: false
        // The due date is stored as a string and parsed here, while the LMP is read as a date
        // directly.
        dueDate = if (isExistingPregnancy) config.babyDueDate?.let {
            it.parseIsoDate()
        } else null
        lmpDate = if (isExistingPregnancy) config.firstTrimesterStartDate else null
        // Ovulation is not stored in preferences; it is always derived from the LMP.
        ovulationDate = if (lmpDate != null) lmpDate!!.plusDays(14) else null
        // Transfer type and date are loaded only when the stored flag says an embryo was
        // transferred.
        ivfEnabled = if (isExistingPregnancy) config.isEmbryoTransferred else false
        transferType = if (isExistingPregnancy && ivfEnabled) config.ivfTransferType else null
        transferDate = if (isExistingPregnancy && ivfEnabled) config.ivfTransferDate else null
    }

    // Days from the last period to the embryo transfer for each transfer type.
    private fun getTransferOffset(): Long {
        // With a null type the offset is 0, so a transfer date and the LMP derived from it fall on
        // the same day.
        return when (transferType) {
            1 -> 17
            2 -> 19
            3 -> 20
            else -> 0
        }.toLong()
    }

    /**
     * Counts whole days from LMP midnight to today's midnight; e.g. an LMP 45 days back gives 45.
     * The result is negative if the LMP lies after today.
     */
    private fun getGestationalDays(): Int? {
        return if (lmpDate == null) {
            null
        } else {
            Duration.between(
                lmpDate!!.atStartOfDay(),
                todays.atStartOfDay()
            ).toDays().toInt()
        }
    }

    // Today's date, fixed at first use.
    private val todays: LocalDate
        get() {
            // Because this is fixed, gestational days and every picker window use the same day,
            // even if the screen stays open past midnight.
            if (::_today.isInitialized.not()) {
                _today = LocalDate.now()
            }
            return _today
        }

    /**
     * With no due date there is nothing to conflict, so the new LMP and its derived due date are
     * applied without asking.
     */
    private fun confirmLmpChange(newLmpDate: LocalDate) {
        if (dueDate == null) {
            setLmpAndDueDate(newLmpDate)
            return
        }
        // The screen chooses which callback to run: fullUpdate also moves the due date to LMP +
        // 280, while conditionalUpdate changes only the LMP, ovulation and transfer date and keeps
        // the old due date.
        mutableProgress.value = ViewEvent.ShowContentEvent(
            ApplyChangesContent(
                ApplyChangesParams(
                    type = ApplyChangesType.UPDATE_DUE_DATE,
                    newLmp = newLmpDate,
                    fullUpdate = {
                        setLmpAndDueDate(newLmpDate)
                    },
                    conditionalUpdate = {
                        updateLmpFields(newLmpDate)
                        publishState()
                    }
                )
            )
        )
    }

    /**
     * Picks an ovulation date; the chosen day minus 14 becomes the new LMP, so picking Mar 15
     * proposes an LMP of Mar 1.
     */
    fun onDocTapped() {
        Analytics.logEvent("DDViewDOCTapped")
        // Despite its name, this holds today's midnight as a LocalDateTime and is converted to
        // millis where needed.
        val todayUtcEpochMillis = todays.atStartOfDay()
        val minDueDate = todayUtcEpochMillis.minusDays(280)
        val minDueDateMillis = minDueDate.localDateTimeToUtcEpochMillis()

        // The preselected value is the current ovulation date, or today, clamped into [today − 280
        // days, today]; an ovulation 300 days back is pulled up to today − 280.
        val minDateMillis = if (ovulationDate != null) {
            (ovulationDate!!.atStartOfDay()).localDateTimeToUtcEpochMillis()
        } else {
            todayUtcEpochMillis.localDateTimeToUtcEpochMillis()
        }.coerceAtLeast(minDueDateMillis)
            .coerceAtMost(todayUtcEpochMillis.localDateTimeToUtcEpochMillis())

        val maxDateMostRecent = todayUtcEpochMillis.localDateTimeToUtcEpochMillis()
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DatePickerState2(
                DatePickerConfig2(
                    DueDateStrings.conceptionDateTitle,
                    minDateMillis,
                    minDueDateMillis,
                    maxDateMostRecent
                ) { selectedDateMillis ->
                    val selectedLmpDate =
                        epochMillisToUtcDate(selectedDateMillis).minusDays(14)
                    confirmLmpChange(selectedLmpDate)
                }
            )
        )
    }

    /**
     * Picks a transfer date, and the LMP is derived backwards from the type's offset. Example:
     * type 3 with a transfer on Apr 20 gives an LMP of Apr 1.
     */
    fun onTransferDateTapped() {
        val todayUtcEpochMillis = todays.atStartOfDay()
        // The lower bound depends on the transfer type's daysLowerLimit and falls back to 280 days
        // when the type is null or unknown.
        val minBabyDueDays = IvfTransferType.fromValue(transferType)?.daysLowerLimit
            ?: 280L

        val minDueDate = todayUtcEpochMillis.minusDays(minBabyDueDays)
        val minDueDateMillis = minDueDate.localDateTimeToUtcEpochMillis()

        val minDateMillis = if (transferDate != null) {
            (transferDate!!.atStartOfDay()).localDateTimeToUtcEpochMillis()
        } else {
            todayUtcEpochMillis.localDateTimeToUtcEpochMillis()
        }.coerceAtLeast(minDueDateMillis)
            .coerceAtMost(todayUtcEpochMillis.localDateTimeToUtcEpochMillis())

        val maxDateMostRecent = todayUtcEpochMillis.localDateTimeToUtcEpochMillis()

        mutableProgress.value = ViewEvent.ShowContentEvent(
            DatePickerState2(
                DatePickerConfig2(
                    DueDateStrings.transferDateTitle,
                    minDateMillis,
                    minDueDateMillis,
                    maxDateMostRecent
                ) { selectedDateMillis ->
                    val selectedTransferDate = epochMillisToUtcDate(selectedDateMillis)
                    // This is set before any confirmation, so the new transfer date stays even if
                    // the screen runs neither callback. Both callbacks recompute it as LMP +
                    // offset, which gives the same day.
                    transferDate = selectedTransferDate
                    val selectedLmpDate = transferDate!!.minusDays(getTransferOffset())
                    confirmLmpChange(selectedLmpDate)
                }
            )
        )
    }

    /**
     * Replaces whatever picker or confirmation was last emitted on mutableProgress with a new
     * DueDateViewModelEvent.
     */
    fun dismissContent() {
        mutableProgress.value = ViewEvent.ShowContentEvent(DueDateViewModelEvent())
    }

    /**
     * The window runs from 14 days before today to 280 days after, and the chosen due date implies
     * LMP = due date − 280.
     */
    fun onDueDateTapped() {
        Analytics.logEvent("DDViewEDDTapped")
        val todayUtcEpochMillis = todays.atStartOfDay()
        val minDateMostRecent = todayUtcEpochMillis.minusDays(14)
        val minDateMostRecentMillis =
            minDateMostRecent.localDateTimeToUtcEpochMillis()
        val maxDateMostRecent = todayUtcEpochMillis.plusDays(280)
        val maxDateMostRecentMillis =
            maxDateMostRecent.localDateTimeToUtcEpochMillis()

        // The preselected value is the current due date, or today, clamped into that window.
        val minDueDateMillis = if (dueDate != null) {
            (dueDate!!.atStartOfDay()).localDateTimeToUtcEpochMillis()
        } else {
            todayUtcEpochMillis.localDateTimeToUtcEpochMillis()
        }.coerceAtLeast(minDateMostRecentMillis)
            .coerceAtMost(maxDateMostRecentMillis)

        mutableProgress.value = ViewEvent.ShowContentEvent(
            DatePickerState2(
                DatePickerConfig2(
                    DueDateStrings.dueDateTitle,
                    minDueDateMillis,
                    minDateMostRecentMillis,
                    maxDateMostRecentMillis
                ) { selectedDateMillis ->
                    val selectedDueDate = epochMillisToUtcDate(selectedDateMillis)
                    val selectedLmpDate =
                        selectedDueDate.minusDays(280)
                    // This branch checks lmpDate, not dueDate: with no LMP yet the change is
                    // applied fully without asking.
                    if (lmpDate == null) {
                        setLmpAndDueDate(selectedLmpDate)
                    } else {
                        // UPDATE_WEEKS: fullUpdate recomputes the LMP, ovulation and weeks from
                        // the new due date, while conditionalUpdate replaces only the due date and
                        // leaves the LMP and weeks as they were.
                        mutableProgress.value = ViewEvent.ShowContentEvent(
                            ApplyChangesContent(
                                ApplyChangesParams(
                                    type = ApplyChangesType.UPDATE_WEEKS,
                                    newLmp = selectedLmpDate,
                                    fullUpdate = {
                                        setLmpAndDueDate(selectedLmpDate)
                                    },
                                    conditionalUpdate = {
                                        dueDate = selectedDueDate
                                        publishState()
                                    }
                                )
                            )
                        )
                    }
                }
            )
        )
    }

    /**
     * Turning IVF off clears both transfer fields. Turning it on restores the stored ones only for
     * an existing pregnancy with a saved transfer; otherwise they stay null. The form is
     * republished either way.
     */
    fun setIvfEnabled(value: Boolean) {
        ivfEnabled = value
        if (!ivfEnabled) {
            transferType = null
            transferDate = null
        } else if (isExistingPregnancy && config.isEmbryoTransferred) {
            transferType = config.ivfTransferType
            transferDate = config.ivfTransferDate
        }
        publishState()
    }

    fun setTransferType(value: Int) {
        transferType = value
        // The label is "6 day" for any value other than 1 or 2, including 3.
        Analytics.logEventWithProperty("DDViewITypeTapped", "type", when (transferType) {
            1 -> "3 day"
            2 -> "5 day"
            else -> "6 day"
        })
        // With a known transfer date, that date stays fixed and the LMP moves. Example: a transfer
        // on Apr 20 switched to type 2 proposes an LMP of Apr 1.
        if (transferDate != null) {
            val selectedLmpDate = transferDate!!.minusDays(getTransferOffset())
            confirmLmpChange(selectedLmpDate)
        } else if (lmpDate != null) {
            // With only an LMP known, the transfer date is derived forward from it, and no
            // confirmation is needed.
            transferDate = lmpDate!!.plusDays(getTransferOffset())
            publishState()
        } else {
            publishState()
        }
    }

    /**
     * The window is [today − 280 days, today], and the preselection is the current LMP, or today,
     * clamped into it.
     */
    fun onLmpTapped() {
        Analytics.logEvent("DDViewLMPTapped")
        val todayUtcEpochMillis = todays.atStartOfDay()
        val minDueDate = todayUtcEpochMillis.minusDays(280)
        val minDueDateMillis = minDueDate.localDateTimeToUtcEpochMillis()

        val minMostRecentLmp = if (lmpDate != null) {
            (lmpDate!!.atStartOfDay()).localDateTimeToUtcEpochMillis()
        } else {
            todayUtcEpochMillis.localDateTimeToUtcEpochMillis()
        }.coerceAtLeast(minDueDateMillis)
            .coerceAtMost(todayUtcEpochMillis.localDateTimeToUtcEpochMillis())

        val maxDateMostRecent = todayUtcEpochMillis.localDateTimeToUtcEpochMillis()

        mutableProgress.value = ViewEvent.ShowContentEvent(
            DatePickerState2(
                DatePickerConfig2(
                    DueDateStrings.lmpTitle,
                    minMostRecentLmp,
                    minDueDateMillis,
                    maxDateMostRecent
                ) { selectedDateMillis ->
                    val selectedLmpDate = epochMillisToUtcDate(selectedDateMillis)
                    confirmLmpChange(selectedLmpDate)
                }
            )
        )
    }

    /**
     * The picker starts from the gestational age, or 0 weeks 0 days when there is no LMP. Example:
     * 45 days gives 6 weeks 3 days.
     */
    fun onWeeksPregnantTapped() {
        Analytics.logEvent("DDViewWPTapped")
        mutableProgress.value = ViewEvent.ShowContentEvent(
            WeekPickerContent(
                WeekSelection(
                    initialWeeks = (getGestationalDays() ?: 0) / 7,
                    initialDays = (getGestationalDays() ?: 0) % 7,
                    onWeekSelectedListener = object : WeeksDaysPickerDialog.OnWeeksDaysSelectedListener {
                        override fun onWeeksDaysSelected(weeks: Int, days: Int) {
                            // This inverts the preselection: 6 weeks 3 days means an LMP 45 days
                            // before the fixed today.
                            val selectedLmpDate = todays.minusDays((weeks * 7 + days).toLong())
                            confirmLmpChange(selectedLmpDate)
                        }
                    }
                )
            )
        )
    }

    /**
     * The date strings are taken before validation, and a missing date gives a null string.
     */
    fun postChanges() {
        val dueDateStr = dueDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val lmpDateStr = lmpDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        // Validating publishes flags for missing fields, then reads back the snapshot this call
        // just stored, expecting a Success that holds InitialState.
        publishState(validate = true)
        if (((state.value as UiState.Success<*>).data as ContentType.InitialState).dates.hasUnknownDate) {
            return
        }
        // The due date, the LMP and the IVF flag are sent as basic properties.
        val updatableBuilder = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("202", dueDateStr, false)
            .addBasicTimestampProperty("81", lmpDateStr, false)
            .addBasicTimestampProperty("296", ivfEnabled, false)
        // When IVF is on but no transfer date is set, an empty string is sent and stored.
        val transferDateStr = if (ivfEnabled) {
            transferDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")).orEmpty()
        } else ""

        // The transfer type and date are sent as one key-value property, and only when IVF is on.
        if (ivfEnabled) {
            updatableBuilder.addTimestampKeyValueProperty(
                "294",
                transferType.toString(),
                transferDateStr,
                true
            )
        }

        // Preferences are written only when the result reports success, so a failed call leaves
        // the stored dates as they were. On success the miscarriage flag is reset and the birthday
        // cleared.
        viewModelScope.launch {
            safeNetworkCall {

                val result = restService.updateDataCoroutine(updatableBuilder.build())
                if (result.isSuccess()) {
                    config.isMiscarriageState = false
                    config.babyBirthday = null
                    config.babyDueDate = dueDateStr
                    config.setFirstTrimesterStartDate(lmpDateStr)
                    // With IVF off, previously stored transfer preferences are not touched here.
                    if (ivfEnabled) {
                        config.setIvfTransferDate(transferDateStr)
                        // A null type is stored as −1.
                        config.setIvfTransferType(transferType ?: -1)
                    }
                    mutableState.value = UiState.Success(PostSuccess.INSTANCE)
                }
            }
        }
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    /**
     * Every call rebuilds the whole form from the fields. isEnabled can be true only under
     * validate, and then only for a missing value. The transfer type shows when IVF is on, and the
     * transfer date only once a type is also chosen.
     */
    fun publishState(validate: Boolean = false) {
        // This also requires a transfer type, because transferDate is only derived or shown once a
        // type exists.
        val ivfWasPerformed = ivfEnabled && (transferType != null)
        mutableState.value = UiState.Success(ContentType.InitialState(
            PregnancyDates(
                ContentHolder(
                    value = dueDate,
                    isEnabled = validate && dueDate == null
                ),
                ContentHolder(
                    value = lmpDate,
                    isEnabled = validate && lmpDate == null
                ),
                ContentHolder(
                    value = ovulationDate,
                    isEnabled = validate && ovulationDate == null
                ),
                ContentHolder(
                    value = getGestationalDays(),
                    isEnabled = validate && getGestationalDays() == null
                ),
                ivfEnabled,
                ContentHolder(
                    value = transferType,
                    isEnabled = validate && ivfEnabled && transferType == null,
                    isVisible = ivfEnabled
                ),
                ContentHolder(
                    value = transferDate,
                    isEnabled = validate && ivfWasPerformed && transferDate == null,
                    isVisible = ivfWasPerformed
                )
            )
        ))
    }

    override fun onError(e: Exception, typeOfError: BaseErrorType?) {
        Timber.d(e)
        // Passes null instead of typeOfError, so the base handler reports a plain error.
        super.onError(e, null)
    }

    companion object
}

/**
 * Asks the screen to confirm a date change: save applies it fully, cancel only in part.
 */
class ApplyChangesContent(val action: ApplyChangesParams) : ViewModelState

/**
 * Asks the screen to open a date picker with this configuration.
 */
class DatePickerState2(val config: DatePickerConfig2) : ViewModelState

/**
 * Asks the screen to open the weeks-and-days picker.
 */
class WeekPickerContent(val config: WeekSelection) : ViewModelState

/**
 * What the due date form shows.
 */
sealed class ContentType : ViewModelState {
    /**
     * The form with the dates worked out so far.
     */
    class InitialState(val dates: PregnancyDates) : ContentType()
}
