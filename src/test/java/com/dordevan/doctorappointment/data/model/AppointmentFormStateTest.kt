/*
 * Checks how the appointment enums map stored numbers back to choices, and how the form's separate
 * date and time fields combine into the date-time that is saved.
 */
package com.dordevan.doctorappointment.data.model

import com.dordevan.doctorappointment.data.enums.DoctorType
import com.dordevan.doctorappointment.data.enums.RemindMe
import com.dordevan.doctorappointment.data.enums.TestType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Test

class AppointmentFormStateTest {
    @Test
    fun storedValuesMapToChoicesWithFallbacks() {
        // Unmatched numbers fall back to a default: 0 gives SELECT for doctor type, 1 gives OTHER
        // for test type, and 3 gives NEVER for reminders.
        assertEquals(DoctorType.MIDWIFE, DoctorType.fromValue(4))
        assertEquals(DoctorType.SELECT, DoctorType.fromValue(0))
        assertEquals(RemindMe.ONE_HOUR_BEFORE, RemindMe.fromValue(2))
        assertEquals(RemindMe.NEVER, RemindMe.fromValue(3))
        assertEquals(TestType.GBS, TestType.fromValue(14))
        assertEquals(TestType.OTHER, TestType.fromValue(1))
    }

    @Test
    fun editedDateAndTimeMakeTheSavedDateTime() {
        val original = LocalDateTime.of(2024, 3, 2, 9, 30)
        val form = AppointmentFormState(
            original, original.toLocalDate(), original.toLocalTime(), RemindMe.NEVER, DoctorType.OBGYN, "",
            persistentListOf(TestSelection(TestType.RH, true)), false
        )
        // Moving the date three days later and the time from 9:30 to 14:00 must change dateTime to
        // both new parts. originalDate keeps the value the form was built with.
        form.dateField.keyValue = LocalDate.of(2024, 3, 5)
        form.timeField.keyValue = LocalTime.of(14, 0)
        assertEquals(LocalDateTime.of(2024, 3, 5, 14, 0), form.dateTime)
        assertEquals(original, form.originalDate)
    }
}
