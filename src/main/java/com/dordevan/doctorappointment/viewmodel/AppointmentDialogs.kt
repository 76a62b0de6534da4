package com.dordevan.doctorappointment.viewmodel

import com.britezo.ovia.viewmodel.ViewModelMarker
import java.time.LocalDateTime
import ui.dialog.DatePickerConfig2
import ui.dialog.TimePickerConfig

/**
 * What the appointment screen is asked to show on top of the form, sent as the type of a
 * ShowContentEvent.
 */
sealed interface AppointmentDialogs : ViewModelMarker {
    class DatePicker(val config: DatePickerConfig2) : AppointmentDialogs

    class TimePicker(val config: TimePickerConfig) : AppointmentDialogs

    class DeleteConfirmation(val onConfirm: () -> Unit) : AppointmentDialogs

    class ErrorDialog(val message: String) : AppointmentDialogs

    /** The appointment saved or deleted under [value]; the screen reports it and closes. */
    class Finished(val value: LocalDateTime) : AppointmentDialogs
}
