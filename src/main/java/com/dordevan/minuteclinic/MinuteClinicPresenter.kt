/*
 * Drives booking decisions between the data source and the view. selectAppointment must run first:
 * it stores the clinic and date on the data source, and makeAppointment later reads them back.
 * Both methods pick a branch by the same rule. A date equal to today at a clinic that holds places
 * in line takes the hold-in-line route; any other date takes the scheduled route.
 */
package com.dordevan.minuteclinic

import com.dordevan.minuteclinic.datasource.MinuteClinicDataSource
import com.dordevan.minuteclinic.models.ClinicData
import com.dordevan.minuteclinic.models.PatientInfo
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class MinuteClinicPresenter constructor(
        val dataSource: MinuteClinicDataSource,
        private val view: MinuteClinicView
) {
    /**
     * Stores the selected date and clinic in dataSource
     * and shows the next screen.
     */
    fun selectAppointment(dateTime: LocalDate, clinicData: ClinicData) {
        dataSource.clinic = clinicData
        dataSource.selectedDate = dateTime

        // Throws IllegalArgumentException when the clinic has no details, after clinic and date
        // are already stored.
        val details = requireNotNull(clinicData.details)
        // Compared with today in the system default time zone; a date of tomorrow, for example,
        // always leads to PickATime.
        val today = dateTime.isEqual(LocalDate.now())
        if (today && details.holdMyPlaceInLine) {
            view.showPatientDetails()
        } else {
            view.showPickATime()
        }
    }

    suspend fun makeAppointment(info: PatientInfo) {
        // Throws IllegalArgumentException when no clinic with details is stored.
        val clinic = requireNotNull(dataSource.clinic?.details)

        // Today is checked again here, so a booking that crosses midnight after selection falls
        // through to scheduling.
        val today = dataSource.selectedDate.isEqual(LocalDate.now())
        if (today && clinic.holdMyPlaceInLine) {
            val code = dataSource.holdPlaceInLine(info)
            if (code.confirmationCode.isNullOrEmpty()) {
                view.showError(
                        R.string.oops_something_went_wrong,
                        R.string.unable_to_hold_place_in_line
                )
            } else {
                view.showConfirmation(true, code.confirmationCode, code.approxAppointmentTime)
            }
        } else {
            val code = dataSource.scheduleAppointment(info)
            if (code.confirmationCode.isNullOrEmpty()) {
                view.showError(
                        R.string.oops_something_went_wrong,
                        R.string.unable_to_schedule_appointment
                )
            } else {
                // The time shown comes from the selected slot, formatted as ISO offset date-time
                // text; this throws if no slot is selected.
                view.showConfirmation(
                        false,
                        code.confirmationCode,
                        requireNotNull(dataSource.getSelectedSlotDateTime()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                )
            }
        }
    }
}
