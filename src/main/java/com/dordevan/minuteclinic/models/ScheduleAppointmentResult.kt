/*
 * Carries a booking's confirmation code and error message; both default to null when omitted.
 */
package com.dordevan.minuteclinic.models

import com.britezo.ovia.data.utils.DisplayMessage

data class ScheduleAppointmentResult(
    val confirmationCode: String? = null,
    val error: DisplayMessage? = null
)
