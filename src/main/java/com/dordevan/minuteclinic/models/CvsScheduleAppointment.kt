/*
 * Wraps one non-null CvsAppointmentInfo as an immutable data value.
 */
package com.dordevan.minuteclinic.models

data class CvsScheduleAppointment(val appointment: CvsAppointmentInfo)
