package com.dordevan.doctorappointment.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.PersistentList
import text.epochMillisToUtcDate
import text.localDateTimeToUtcEpochMillis
import ui.dialog.DatePickerConfig2
import ui.dialog.TimePickerConfig
import com.dordevan.doctorappointment.data.enums.DoctorType
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.data.model.AppointmentFormState
import com.dordevan.doctorappointment.data.model.TestSelection
import com.dordevan.doctorappointment.remote.AppointmentRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * ViewModel for managing appointment details and operations.
 * Handles viewing, updating and deleting appointments
 */
class AppointmentViewModel(
    private val arguments: SavedStateHandle,
    val repository: AppointmentRepository,
    val config: AppPreferences,
) : AbstractViewModel() {

    var isEditMode: Boolean = false
        private set

    lateinit var model: AppointmentFormState

    /**
     * This must stay below the isEditMode initializer. Initializers run in order, so one placed
     * later would reset the loaded value to false.
     */
    init {
        loadArguments()
    }

    val tests: PersistentList<TestSelection>
        get() = model.tests

    fun onDateClicked() {
        // Starting at midnight keeps the picker's millis on the same UTC day that
        // epochMillisToUtcDate converts back.
        with(model.dateField.keyValue.atStartOfDay()) {
            val config = DatePickerConfig2(
                selectedMillis = localDateTimeToUtcEpochMillis(),
                onDateSetListener = {
                    model.dateField.keyValue = epochMillisToUtcDate(it)
                },
            )
            mutableProgress.value = ViewEvent.ShowContentEvent(
                AppointmentDialogs.DatePicker(config),
            )
        }
    }

    fun onTimeClicked() {
        // The cast throws if the field holds null or a non-LocalTime value.
        val time = model.timeField.keyValue
        val config = TimePickerConfig(
            hour = time.hour,
            minute = time.minute,
            onTimeSetListener = { hour, minute ->
                model.timeField.keyValue = LocalTime.of(hour, minute)
            },
        )

        mutableProgress.value = ViewEvent.ShowContentEvent(
            AppointmentDialogs.TimePicker(config),
        )
    }

    /**
     * Handles the save button click event.
     * Validates the form, saves the appointment and reports its date to the UI.
     */
    fun onSaveClicked() {
        // An unselected doctor type flags the field and nothing is saved.
        if (!validate()) return

        viewModelScope.safeLaunch(typeOfError = AppointmentError.SaveError.INSTANCE) {
            // Delete original appointment if editing and date changed
            if (isEditMode && model.originalDate != model.dateTime) {
                // Appointments are removed by date, so keeping the old date would leave a second
                // entry. A failure here skips the save and reports SaveError.
                repository.deleteAppointment(model.originalDate)
            }
            // Save the updated appointment
            repository.saveAppointment(model)

            // This reports the new date. The delete path reports originalDate instead, since no
            // new date exists.
            mutableProgress.value = ViewEvent.ShowContentEvent(
                AppointmentDialogs.Finished(model.dateTime),
            )
        }
    }

    /**
     * Handles the delete button click event.
     * Triggers the delete confirmation dialog in the UI.
     */
    fun onDeleteClicked() {
        mutableProgress.value = ViewEvent.ShowContentEvent(
            AppointmentDialogs.DeleteConfirmation(
                onConfirm = ::deleteAppointment,
            ),
        )
    }

    /**
     * Deletes the appointment from the repository.
     * Called after user confirms deletion in the delete dialog.
     */
    fun deleteAppointment() {
        viewModelScope.safeLaunch(typeOfError = AppointmentError.DeleteError.INSTANCE) {
            repository.deleteAppointment(model.originalDate)

            mutableProgress.value = ViewEvent.ShowContentEvent(
                AppointmentDialogs.Finished(model.originalDate),
            )
        }
    }

    /**
     * Sets the value of a field and, if the field is expanded, updates its expanded state.
     */
    fun updateField(wrapper: ViewItem<Any?>, value: Any?) {
        wrapper.keyValue = value
        if (wrapper.isExpanded) {
            wrapper.updateExpanded()
        }
    }

    /**
     * Checks that a doctor type has been selected and flags the field otherwise.
     * @return true if the form is valid, false otherwise
     */
    fun validate(): Boolean = with(model.doctorTypeField) {
        // isExpanded doubles as the error flag. It is set while the placeholder SELECT remains and
        // cleared otherwise.
        isExpanded = keyValue == DoctorType.SELECT
        !isExpanded
    }

    /**
     * Loads appointment data from arguments or creates a new one.
     * Initializes the appointment form state and publishes it as loaded.
     */
    fun loadArguments() {
        isEditMode = arguments.get<Boolean>("edit_mode") ?: false
        // A new appointment defaults to today at 10:00:00. Nanoseconds are not cleared, so the
        // sub-second part of now() remains.
        val appointment = arguments.get<Appointment>("data")
            ?: Appointment(
                LocalDateTime.now()
                    .withHour(10)
                    .withMinute(0)
                    .withSecond(0),
            )
        // The flag is true when no insurance info is stored.
        model = appointment.toFormState(!config.insuranceInfo.exists())
        mutableState.value = UiState.Success(
            AppointmentViewState.LoadingComplete(model),
        )
    }

    companion object
}
