/*
 * Drives a birth report form: on creation it reads the stored birth date-time from configuration,
 * then either loads only location defaults or fetches the existing report and fills the form
 * before loading them. User actions edit one shared form model through date and time picker
 * dialogs, hospital fields and a list of babies. Saving deletes any stored birth date remotely,
 * sends the form, and only then records the new date-time in configuration. Results reach the UI
 * through the inherited uiState and pickers through dialogState. Undo deletes the stored date-time
 * remotely and clears it locally.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import appconfig.AppConfiguration
import com.dordevan.pregnancy.model.enums.BirthLocation
import com.dordevan.pregnancy.model.update.BirthReportUpdateBuilder
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.ui.dialogs.DialogConstants
import com.britezo.ovia.ui.dialogs.TimePickerConfig
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.PageState
import dateutils.toLocalDate
import dateutils.toMillis
import restapi.LossRestService
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch

class CyvaLorViewModel(
    private val restService: LossRestService,
    private val config: AppConfiguration
) : AbstractViewModel() {

    /**
     * Every handler edits this one model and the save builder reads it; the units come from
     * configuration once, at construction.
     */
    val formState = BirthReportModel(
        weightUnit = config.getWeightUnits(),
        heightUnit = config.getHeightUnits()
    )
    /**
     * Read from config in init and updated after a save or undo, so hasBirthDate() and
     * deleteBirthDate() see the currently stored value.
     */
    private var birthDateTime: LocalDateTime?

    private val savingState = mutableStateOf(false)

    /**
     * Reads a Compose state holder, so composables that read it recompose when setSaving changes
     * it.
     */
    val isSaving: Boolean
        get() = savingState.value

    fun setSaving(isSaving: Boolean) {
        this.savingState.value = isSaving
    }

    fun getBirthDateTime() = birthDateTime

    /**
     * Runs after formState and savingState are initialized because they are declared above it;
     * birthDateTime must be assigned before initData, which branches on it.
     */
    init {
        birthDateTime = config.getBirthDateTime()
        initData()
    }

    /**
     * State falls back from configuration to a server-calculated one. Hospital id and name are
     * taken from configuration only while still unset (-1 or empty), so values filled from a
     * fetched report are kept. The content state is published last, so the form is shown only once
     * these fields are settled.
     */
    private suspend fun loadStateAndHospital() {
        with(formState.deliveryDetails) {
            var currentState = config.getState()
            if (currentState.isEmpty()) {
                currentState = restService.getCalculatedState()
            }
            state.value = currentState
            if (hospitalId == -1) {
                hospitalId = config.getHospitalId()
            }
            if (hospitalName.isEmpty()) {
                hospitalName = config.getHospitalName()
            }
            // A name lookup needs a known id, a missing name and a non-empty state to query by.
            // For example, with id 7 and a list holding ids 3 and 7, the name of entry 7 is used;
            // if 7 is absent the name becomes empty.
            if (hospitalId != -1 && hospitalName.isEmpty() && currentState!!.isNotEmpty()) {
                with(restService.getHospitalListCoroutine(currentState)) {
                    if (isSuccessful && body() != null) {
                        hospitalName =
                            body()!!.getHospitalList().firstOrNull { it.id == hospitalId }?.name
                                ?: ""
                    }
                }
            }
        }

        uiState.value = PageState.ContentState(BirthReportContent(formState))
    }

    /**
     * Any thrown error ends as SaveFailed and is logged; the steps run in order: delete the old
     * date, send the update, then store locally.
     */
    private fun save() = runWithCoroutine(onError = { error, _ ->
        uiState.value = PageState.ContentState(SaveFailed)
        CrashReporter.logException(error)
    }) {
        // A failed delete returns before the update is sent.
        if (hasBirthDate()) { //delete birth date if any already stored
            with(deleteBirthDate()) {
                if (!isSuccess) {
                    uiState.value = PageState.ContentState(SaveFailed)
                    return@runWithCoroutine
                }
            }
        }
        val builder = BirthReportUpdateBuilder(formState)
        with(restService.updateDataCoroutine(builder.create())) {
            if (!isSuccess) {
                uiState.value = PageState.ContentState(SaveFailed)
                return@runWithCoroutine
            }
        }
        // Local state changes only after both remote calls succeed; the first baby in the list
        // decides the stored date-time when there are several.
        config.setBirthDateTime(formState.babies.first().getBirthDateTime())
        birthDateTime = formState.babies.first().getBirthDateTime()
        config.setBirthReported(true)
        Analytics.logEvent("RBXS")

        uiState.value = PageState.ContentState(SaveSuccess)
    }

    /**
     * Every baby is reset before the flag is recomputed; the flag is true when at least one baby
     * reports errors.
     */
    private fun refreshValidity() {
        formState.babies.forEach { it.resetInputs() }
        formState.hasErrors = formState.babies.any { it.hasErrors() }
    }

    /**
     * With errors nothing is sent and only the saving flag is set; otherwise save starts the
     * network sequence.
     */
    fun onSaveClicked() {
        refreshValidity()
        if (formState.hasErrors) {
            setSaving(true)
        } else {
            save()
        }
    }

    /**
     * -1 targets delivery-level complications; any other value is one-based into babies, so 1
     * means babies[0] and 2 means babies[1]. Valid values are -1 or 1 through the number of
     * babies.
     */
    fun setComplications(selectedIndices: Int, complications: List<String>) {
        if (selectedIndices == -1) {
            formState.deliveryDetails.complications = complications
        } else {
            val index = selectedIndices - 1
            formState.babies[index].setComplications(complications)
        }
    }

    /**
     * The state field shows only for a hospital birth with no hospital chosen yet; the hospital
     * selection field shows for any hospital birth.
     */
    fun updateHospitalFields() {
        with(formState.deliveryDetails) {
            val visibility = birthLocation.value == BirthLocation.HOSPITAL
            state.setVisible(visibility && !hospitalSelected.value)
            hospitalSelected.setVisible(visibility)
        }
    }

    fun setHospitalSelection(name: String, id: Int) {
        with(formState.deliveryDetails) {
            hospitalName = name
            hospitalId = id
        }
    }

    /**
     * Visibility is recomputed from the new flag first; -1 and the empty name are the unset
     * markers that loadStateAndHospital checks.
     */
    fun resetForm(hospitalSelected: Boolean) {
        with(formState.deliveryDetails) {
            this.hospitalSelected.value = hospitalSelected
            updateHospitalFields()
            hospitalName = ""
            hospitalId = -1
            state.setText(null)
            state.value = null
        }
    }

    fun addBaby() {
        formState.babies.add(BabyDetailsModel())
        Analytics.logEvent("RBAMXT")
    }

    fun removeBaby(baby: BabyDetailsModel) {
        formState.babies.remove(baby)
        Analytics.logEvent("RBRXT")
    }

    /**
     * Dismissal is posted as another ShowDialogState holding DialogDismiss rather than by clearing
     * dialogState.
     */
    fun dismissDialog() {
        dialogState.value = DialogState.ShowDialogState(DialogDismiss)
    }

    /**
     * The picker opens on the stored admitted date, or today when it is unset or not a
     * LocalDateTime, taken at start of day in millis. The chosen day is shown as month name,
     * two-digit day and four-digit year, and stored as midnight LocalDateTime so the cast works on
     * the next open.
     */
    fun onDayAdmittedClicked() {
        with(formState.deliveryDetails) {
            val date = ((admittedDate.value as? LocalDateTime)?.toLocalDate() ?: LocalDate.now()).atStartOfDay()
            val dateInMills = date.toMillis()
            val dateSetCallback = { dateInMillis: Long ->
                val selectedDate = dateInMillis.toLocalDate()
                formState.deliveryDetails.admittedDate.setText(selectedDate.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy")))
                formState.deliveryDetails.admittedDate.value = selectedDate.atStartOfDay()
                onFormChanged()
            }
            dialogState.value =
                DialogState.ShowDialogState(
                    DateDialog(
                        DialogConstants(
                            selectedDate = dateInMills,
                            onDateSetCallback = dateSetCallback
                        )
                    )
                )
        }
    }

    /**
     * Same flow as the admitted date, applied to the discharged date.
     */
    fun onDayDischargedClicked() {
        with(formState.deliveryDetails) {
            val date = ((dischargedDate.value as? LocalDateTime)?.toLocalDate() ?: LocalDate.now()).atStartOfDay()
            val dateInMills = date.toMillis()
            val dateSetCallback = { dateInMillis: Long ->
                val selectedDate = dateInMillis.toLocalDate()
                formState.deliveryDetails.dischargedDate.setText(selectedDate.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy")))
                formState.deliveryDetails.dischargedDate.value = selectedDate.atStartOfDay()
                onFormChanged()
            }
            dialogState.value =
                DialogState.ShowDialogState(
                    DateDialog(
                        DialogConstants(
                            selectedDate = dateInMills,
                            onDateSetCallback = dateSetCallback
                        )
                    )
                )
        }
    }

    /**
     * Date of birth is held as a LocalDate, unlike the delivery dates; the cast when opening must
     * match what the callback stores.
     */
    fun onDateClicked(baby: BabyDetailsModel) {
        val date = (baby.getDateOfBirth().value as? LocalDate ?: LocalDate.now()).atStartOfDay()
        val dateInMills = date.toMillis()
        val dateSetCallback = { dateInMillis: Long ->
            val selectedDate = dateInMillis.toLocalDate()
            with(baby.getDateOfBirth()) {
                setText(selectedDate.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy")))
                value = selectedDate
            }
            onFormChanged()
            Analytics.logEvent("RBDOBXS")
        }
        dialogState.value = DialogState.ShowDialogState(
            DateDialog(
                DialogConstants(
                    selectedDate = dateInMills,
                    onDateSetCallback = dateSetCallback
                )
            )
        )
    }

    /**
     * The picker opens on the stored time or the current time; the result keeps only hour and
     * minute, with seconds zero, and is shown in the short localized time format.
     */
    fun onTimeClicked(baby: BabyDetailsModel) {

        val time = baby.getTimeOfBirth().value as? LocalTime ?: LocalTime.now()
        val timeSetCallback = { hour: Int, minute: Int ->
            val selectedTime = LocalTime.of(hour, minute)
            with(baby.getTimeOfBirth()) {
                setText(selectedTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)))
                value = selectedTime
            }
            onFormChanged()
            Analytics.logEvent("RBTOBXS")
        }
        dialogState.value =
            DialogState.ShowDialogState(
                TimeDialog(
                    TimePickerConfig(
                        selectedHour = time.hour,
                        selectedMinute = time.minute,
                        onTimeSet = timeSetCallback
                    )
                )
            )
    }

    /**
     * Thrown errors end as UndoFailed and are logged. On success, clearing birthDateTime makes
     * hasBirthDate false, so a later save skips the delete and a later initData loads only
     * defaults.
     */
    fun onUndoClicked() = runWithCoroutine(onError = { error, _ ->
        uiState.value = PageState.ContentState(UndoFailed)
        CrashReporter.logException(error)
    }) {
        with(deleteBirthDate()) {
            if (isSuccess) {
                Analytics.logEvent("RBUBRXT")
                // Undo sets the reported flag to false and clears the stored date-time.
                config.setBirthReported(false)
                config.setBirthDateTime(null)
                birthDateTime = null
                uiState.value = PageState.ContentState(UndoSuccess)
            } else {
                uiState.value = PageState.ContentState(UndoFailed)
            }
        }
    }

    /**
     * Requires birthDateTime to be set. The value is sent as one basic property formatted
     * "yyyy-MM-dd HH:mm:ss", so a time of 9:05 gives a time part of 09:05:00.
     */
    private suspend fun deleteBirthDate(): PropertiesStatus {
        val builder =
            UpdatableBuilder.Builder().addBasicProperty(
                "252",
                birthDateTime!!.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                1
            ).build()
        return restService.deleteDataCoroutine(builder)
    }

    fun hasBirthDate() = birthDateTime != null

    /**
     * Fills the form only when the call succeeds and the body carries data. Visibility is updated
     * before loadStateAndHospital so the filled hospital fields drive it. The return skips the
     * error state, which is shown on any other outcome.
     */
    private suspend fun getBirthReportData() {
        val result = restService.getBirthReport()
        with(result.body()?.data) {
            if (result.isSuccessful && this != null) {
                populateUiModel(formState)
                updateHospitalFields()
                loadStateAndHospital()
                return
            }
        }

        uiState.value = PageState.ErrorState(RestError(null))
    }

    /**
     * A null birthDateTime means nothing is stored, so only defaults load; otherwise the existing
     * report is fetched. Called from init and callable again to reload.
     */
    fun initData() {
        viewModelScope.launch {
            runSuspending {
                if (birthDateTime == null) {
                    loadStateAndHospital()
                } else {
                    getBirthReportData()
                }
            }
        }
    }
}
