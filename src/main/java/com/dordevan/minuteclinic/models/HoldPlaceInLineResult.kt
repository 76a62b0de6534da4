/*
 * Result holding a confirmation code, an approximate time and a DisplayMessage error, each
 * defaulting to null.
 */
package com.dordevan.minuteclinic.models

import com.britezo.ovia.data.utils.DisplayMessage

data class HoldPlaceInLineResult(
    val confirmationCode: String? = null,
    val approxAppointmentTime: String? = null,
    val error: DisplayMessage? = null
)
