/*
 * Holds the editable fields of an appointment form, each wrapped in a ViewItem, next to the
 * original datetime and the per-test selections. dateTime recombines the edited date and time on
 * every read.
 */
package com.dordevan.doctorappointment.data.model

import kotlinx.collections.immutable.PersistentList
import com.dordevan.doctorappointment.data.enums.DoctorType
import com.dordevan.doctorappointment.data.enums.RemindMe
import com.britezo.ovia.viewmodel.ViewItem
import resources.ResourceIds
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

class AppointmentFormState(
    originalDate: LocalDateTime,
    date: LocalDate,
    time: LocalTime,
    remindMe: RemindMe,
    doctorType: DoctorType,
    note: String,
    tests: PersistentList<TestSelection>,
    showHPEField: Boolean
) {

    /**
     * Keeps the unedited datetime. Edits go through dateField and timeField instead.
     */
    val originalDate: LocalDateTime = originalDate
    val timeField = ViewItem(time)
    val remindMeField = ViewItem(remindMe)
    val doctorTypeField = ViewItem(doctorType, false, ResourceIds.doctorTypeFieldRes)
    val noteField = ViewItem(note)
    /**
     * The list itself is persistent, but each TestSelection's checked flag can still change in
     * place.
     */
    val tests = tests
    val showHPEField = showHPEField
    val dateField = ViewItem(date)
    /**
     * Reads keyValue from both fields each time, so it reflects the current edits instead of
     * originalDate.
     */
    val dateTime: LocalDateTime get() = LocalDateTime.of(dateField.keyValue, timeField.keyValue)

}
