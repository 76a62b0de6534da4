/*
 * Pairs a non-null AppointmentResponse with its AppointmentDetails in one immutable value.
 */
package com.dordevan.minuteclinic.models

data class CvsScheduleAppointmentResponse(
    val appointmentResponse: AppointmentResponse,
    val details: AppointmentDetails,
)
