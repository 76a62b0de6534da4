package com.dordevan.minuteclinic.models

import com.britezo.ovia.data.utils.f_2

/**
 * All three fields are nullable, and nothing here requires either a code or an error.
 */
data class HoldPlaceInLineResult(
    val confirmationCode: String?,
    val approxAppointmentTime: String?,
    val error: f_2?
)
