/*
 * Drives a birth report form through one shared BirthFormState. On creation it either fetches a
 * saved report, when preferences hold a baby birthday, or only fills state and hospital defaults,
 * then emits a BirthFormEvent. Picker methods emit events on mutableProgress, and each picker's
 * callback writes both a display string (keyValue) and a typed value (extra) into the form before
 * clearing the event. Saving first checks the babies for errors, deletes any stored report, posts
 * the new one and copies the first baby's details into preferences. Undo deletes the stored
 * report; outcomes are pushed to mutableState as UiState values.
 */
package com.dordevan.cyvalor.viewmodel

import app.analytics.Analytics
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.birth.BabyDetails
import app.birth.BirthFormState
import app.birthreport.api.BirthReportJsonBuilder
import app.birthreport.api.BirthReportService
import com.dordevan.cyvalor.data.model.enums.BirthLocation
import com.dordevan.cyvalor.data.model.enums.BirthType
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import ui.dialog.DatePickerConfig
import ui.dialog.TimePickerConfig
import com.britezo.ovia.viewmodel.ViewModelMarker
import com.britezo.ovia.viewmodel.ViewModelState
import text.epochMillisToUtcDate
import text.localDateTimeToUtcEpochMillis
import text.reformatDate
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * restService carries every network call, while config both supplies defaults to the form and
 * receives the saved results.
 */
@StabilityInferred(parameters = 0)
class CyvaLorViewModel internal constructor(
    private val restService: BirthReportService,
    private val config: AppPreferences
) : AbstractViewModel() {

    /**
     * This single instance is exposed through birthForm and wrapped in every BirthFormEvent, so
     * the screen and this class edit the same object.
     */
    private val formState = BirthFormState(
        weightUnits = config.weightUnits,
        heightUnits = config.heightUnits
    )

    /**
     * Set to true only by onSaveClicked, when validation finds a baby with errors; nothing here
     * sets it back to false.
     */
    var isLoading by mutableStateOf(false)

    val birthForm: BirthFormState
        get() = formState

    /**
     * Read once at construction, so later setBabyBirthday calls from undo or save do not change it
     * or hasBirthDateTime for this instance.
     */
    private val birthDateTime: LocalDateTime? = config.getBabyBirthday()
    val hasBirthDateTime: Boolean
        get() = birthDateTime != null
    val babyBirthday: LocalDateTime?
        get() = birthDateTime

    init {
        // Loading starts as soon as the view model is created; initData stays public so the screen
        // can run it again.
        initData()
    }

    fun initData() {
        viewModelScope.safeLaunch {
            // Without a stored birthday there is no report to fetch, so only the location defaults
            // are loaded.
            when (babyBirthday) {
                null -> loadStateAndHospital()
                else -> getBirthReportData()
            }
        }
    }

    private suspend fun getBirthReportData() {
        val response = restService.fetchBirthReport()

        val model = response.body()?.data

        when {
            // An HTTP failure and a response without data are treated the same way, and
            // loadStateAndHospital is skipped, so no form event follows the error.
            !response.isSuccessful || model == null -> mutableState.value = UiState.Error(
                RestError(null)
            )

            else -> {
                // The report is populated first so that updateVisibility sees the loaded location,
                // and the preference fallbacks in loadStateAndHospital fill only the hospital
                // fields the report left empty.
                model.populateModel(formState)
                updateVisibility()
                loadStateAndHospital()
            }
        }
    }

    private suspend fun loadStateAndHospital() {
        with(formState.deliveryDetails) {
            // The doctor's state from preferences wins; the service is asked for a calculated
            // state only when preferences hold none.
            var state = config.getDoctorState()
            if (state.isEmpty()) {
                state = restService.getCalculatedState()
            }
            // Only extra receives the state; keyValue is left as it was.
            this.state.extra = state

            // Minus one stands for no hospital chosen, the same value setOutsideUs resets to.
            if (selectedIndex.let { it == -1 }) {
                selectedIndex = config.getHospitalId()
            }
            if (selectedText.isEmpty()) {
                selectedText = config.getHospitalName()
            }
            // A hospital id without a name is resolved from the hospital list of the state
            if (selectedIndex.let { it != -1 } && selectedText.isEmpty() && state.length > 0) {
                // For example, with id 12, an empty name and a known state, the state's list is
                // fetched and the entry with id 12 supplies the name. If the request fails or no
                // entry matches, the name stays empty.
                val stateResponse = restService.getHospitalListCoroutine(state)
                val body = stateResponse.body()
                if (stateResponse.isSuccessful && body != null) {
                    val list = body.hospitalList
                    val selected = list.firstOrNull { it.id == selectedIndex }

                    selectedText = selected?.name.orEmpty()
                }
            }

            // Emitted even when the hospital lookup failed, so the form still opens.
            mutableState.value = UiState.Success(BirthFormEvent(formState))
        }
    }

    fun onUndoClicked() {
        // Any exception thrown during undo, including one from deleteBirthData, is shown as
        // UndoError and reported.
        viewModelScope.safeLaunch(onError = { e, _ ->
            mutableState.value = UiState.Success(UndoError.INSTANCE)
            CrashReporter.report(e)
        }) {
            // On success the birthday preference is cleared and the account is marked reset, but
            // the birthDateTime field keeps its old value.
            if (deleteBirthData().isSuccess()) {
                Analytics.logEvent("RBUBRXT")
                config.setAccountReset(true)
                config.setBabyBirthday(null)
                mutableState.value = UiState.Success(UndoSuccess.INSTANCE)
            } else {
                mutableState.value = UiState.Success(UndoError.INSTANCE)
            }
        }
    }

    /**
     * Builds a delete request keyed "252" whose value is the stored birthday formatted as
     * "yyyy-MM-dd HH:mm:ss". The non-null assertion throws when no birthday is stored; save guards
     * against this with hasBirthDateTime, while undo relies on its error handler.
     */
    private suspend fun deleteBirthData() = UpdatableBuilder.Builder()
        .addBasicProperty(
            "252",
            birthDateTime!!.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
            1
        )
        .build()
        .run { restService.deleteDataCoroutine(this) }

    fun addBaby() {
        formState.babyDetails.add(BabyDetails())
        Analytics.logEvent("RBAMXT")
    }

    fun showBirthDatePicker(baby: BabyDetails) {
        // When the baby has no typed date yet, or extra holds another type, the picker opens on
        // today's date.
        val date = (baby.dateOfBirth.extra as? LocalDate) ?: LocalDate.now()
        // The picker starts at the date's start of day converted to epoch millis, and the picked
        // millis come back through epochMillisToUtcDate.
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DatePickerEvent(
                DatePickerConfig(
                    selection = date.atStartOfDay().localDateTimeToUtcEpochMillis()
                ) { millis ->
                    val birthDate = epochMillisToUtcDate(millis)
                    baby.dateOfBirth.apply {
                        // save later parses this text with the same "MMMM dd, yyyy" pattern, so
                        // the two patterns must stay alike.
                        keyValue = birthDate.format(
                            DateTimeFormatter.ofPattern(
                                "MMMM dd, yyyy"
                            )
                        )
                        extra = birthDate
                    }
                    resetProgress()
                    Analytics.logEvent("RBDOBXS")
                }
            )
        )
    }

    fun showAdmittedDatePicker() {
        val date = (formState.deliveryDetails.dayAdmitted.extra as? LocalDateTime)?.toLocalDate()
            ?: LocalDate.now()
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DatePickerEvent(
                config = DatePickerConfig(
                    selection = date.atStartOfDay().localDateTimeToUtcEpochMillis()
                ) { millis ->
                    val dateAdmitted = epochMillisToUtcDate(millis)
                    formState.deliveryDetails.apply {
                        dayAdmitted.keyValue = dateAdmitted.format(
                            DateTimeFormatter.ofPattern(
                                "MMMM dd, yyyy"
                            )
                        )
                        dayAdmitted.extra = dateAdmitted.atStartOfDay()
                    }
                    resetProgress()
                }
            )
        )
    }

    fun showDischargedDatePicker() {
        // Works like the admission picker, but on the discharge field.
        val date = (formState.deliveryDetails.dayDischarged.extra as? LocalDateTime)?.toLocalDate()
            ?: LocalDate.now()
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DatePickerEvent(
                config = DatePickerConfig(
                    selection = date.atStartOfDay().localDateTimeToUtcEpochMillis()
                ) { millis ->
                    val dateDischarged = epochMillisToUtcDate(millis)
                    formState.deliveryDetails.apply {
                        dayDischarged.keyValue = dateDischarged.format(
                            DateTimeFormatter.ofPattern(
                                "MMMM dd, yyyy"
                            )
                        )
                        dayDischarged.extra = dateDischarged.atStartOfDay()
                    }
                    resetProgress()
                }
            )
        )
    }


    fun clearContent() {
        // Replaces the current content event with the Empty marker, which clears whatever picker
        // was shown.
        mutableProgress.value = ViewEvent.ShowContentEvent(Empty.INSTANCE)
    }

    fun onSaveClicked() {
        // Validation must run first, because expanded is what decides whether the save goes ahead.
        updateHasErrors()
        when {
            formState.expanded -> isLoading = true
            else -> save()
        }
    }

    fun setOutsideUs(value: Boolean) {
        formState.deliveryDetails.apply {
            // The hospital and state are cleared even when the flag keeps its value, since they
            // were chosen under the previous setting.
            outsideUS.keyValue = value
            updateVisibility()

            selectedText = ""
            selectedIndex = -1
            state.keyValue = null
            state.extra = null
        }
    }

    fun removeBaby(baby: BabyDetails) {
        formState.babyDetails.remove(baby)
        Analytics.logEvent("RBRXT")
    }

    fun showTimePicker(baby: BabyDetails) {
        // Starts at the current time when no typed time is stored.
        val time = (baby.timeOfBirth.extra as? LocalTime) ?: LocalTime.now()
        mutableProgress.value = ViewEvent.ShowContentEvent(
            TimePickerEvent(
                TimePickerConfig(
                    hour = time.hour,
                    minute = time.minute
                ) { h, m ->
                    val localTime = LocalTime.of(h, m)
                    baby.timeOfBirth.apply {
                        // The short localized format follows the device locale, so only extra is
                        // reliable for later logic.
                        keyValue =
                            localTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
                        extra = localTime
                    }
                    resetProgress()
                    Analytics.logEvent("RBTOBXS")
                }
            )
        )
    }

    // Position -1 means the delivery itself; babies are counted from 1
    fun updateComplications(babyPosition: Int, complications: List<Int>) {
        // For example, position 2 updates babyDetails[1].
        when (babyPosition) {
            -1 -> formState.deliveryDetails.complications = complications
            else -> formState.babyDetails[babyPosition - 1].complications = complications
        }
    }

    fun setSelectedHospital(name: String, id: Int) {
        formState.deliveryDetails.apply {
            selectedText = name
            selectedIndex = id
        }
    }

    fun updateVisibility() {
        with(formState.deliveryDetails) {
            // A hospital birth inside the US shows both fields. A hospital birth with outsideUS
            // set hides the state but keeps the checkbox. Any other location hides both.
            state.isVisible =
                (location.keyValue == BirthLocation.HOSPITAL) && !outsideUS.keyValue
            outsideUS.isVisible = location.keyValue == BirthLocation.HOSPITAL
        }
    }

    private fun updateHasErrors() {
        // Every baby's errors are cleared before asking whether any of them has errors, so
        // expanded reflects only this check.
        formState.babyDetails.forEach { it.clearErrors() }
        formState.expanded = formState.babyDetails.any { it.hasErrors() }
    }

    private fun save() {
        viewModelScope.safeLaunch(onError = { e, _ ->
            mutableState.value = UiState.Success(SaveError.INSTANCE)
            CrashReporter.report(e)
        }) {
            // A stored birthday means a report already exists, and it is removed first. If that
            // removal fails, the save stops with SaveError and no new report is posted.
            if (hasBirthDateTime) {
                if (!deleteBirthData().isSuccess()) {
                    mutableState.value = UiState.Success(SaveError.INSTANCE)
                    return@safeLaunch
                }
            }

            // The whole form is turned into an update through BirthReportJsonBuilder and sent in
            // one request.
            val saveResult = BirthReportJsonBuilder(formState)
                .let { builder ->
                    builder.toUpdatable()
                        .run {
                            restService.updateDataCoroutine(this)
                        }
                }
            if (!saveResult.isSuccess()) {
                mutableState.value = UiState.Success(SaveError.INSTANCE)
                return@safeLaunch
            }

            // Only the first baby feeds preferences; with no babies, first() throws and the error
            // handler shows SaveError.
            with(formState.babyDetails.first()) {
                config.setBabyBirthday(this.getBirthDateTime())
                // Converts the display date from "MMMM dd, yyyy" into "yyyy-MM-dd" for storage.
                config.setDeliveryDate(
                    dateOfBirth.keyValue.reformatDate("MMMM dd, yyyy",
                        "yyyy-MM-dd")
                )
                // A missing birth type is stored as -1.
                config.setDeliveryType((birthType.keyValue as BirthType?)?.value ?: -1)
                config.setTrackPeriod(-1)
                config.setAccountReset(true)
            }
            Analytics.logEvent("RBXS")
            mutableState.value = UiState.Success(SaveSuccess.INSTANCE)
        }
    }
}

/**
 * The birth report form is loaded and ready to show.
 */
class BirthFormEvent(val form: BirthFormState) : ViewModelState

/**
 * Asks the screen to show a date picker built from [config].
 */
class DatePickerEvent(val config: DatePickerConfig) : ViewModelMarker

/**
 * Asks the screen to show a time picker built from [config].
 */
class TimePickerEvent(val config: TimePickerConfig) : ViewModelMarker
