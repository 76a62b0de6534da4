package com.dordevan.minuteclinic.models

import com.britezo.ovia.data.utils.f_2

/**
 * Both fields are nullable. Nothing here forces exactly one of them to be set.
 */
data class ScheduleAppointmentResult(
    val confirmationCode: String?,
    val error: f_2?
)
