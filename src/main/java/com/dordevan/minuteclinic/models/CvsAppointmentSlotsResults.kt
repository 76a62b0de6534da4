/*
 * Gson wrapper whose annotation maps the JSON key availableTimeslotsResponse onto a differently
 * capitalised Kotlin property.
 */
package com.dordevan.minuteclinic.models

import com.google.gson.annotations.SerializedName

data class CvsAppointmentSlotsResults (
    @SerializedName("availableTimeslotsResponse")
    val availableTimeSlotsResponse: AvailableTimeSlotsResponse
)
