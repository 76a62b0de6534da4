/*
 * Models a clinic's live walk-in, visit-status and service data, with temporary hours as a
 * nullable list of MinuteClinicTempHours.
 */
package com.dordevan.minuteclinic.models

import com.google.gson.annotations.SerializedName

/**
 * Gson's SerializedName maps the JSON keys walkinWelcome, walkinWaitime and minuteclinicTempHours
 * onto these differently spelled properties.
 */
data class DynamicInfo(
    @SerializedName("walkinWelcome")
    val walkInWelcome: String?,

    @SerializedName("walkinWaitime")
    val walkInWaitTime: String?,
    val visitTodayStatus: String?,
    val visitAnotherDayStatus: String?,
    val hmpilEnabledStatus: String?,
    val servicesOffered: Map<String, String>?,

    @SerializedName("minuteclinicTempHours")
    val minuteClinicTempHours: List<MinuteClinicTempHours>?
)
