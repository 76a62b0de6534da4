/*
 * Describes one day's opening and break times; Gson reads the lowercase JSON keys into camelCase
 * properties, and weekday matches by its own name.
 */
package com.dordevan.minuteclinic.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key arrives as null.
 */
data class ClinicHour(
    val weekday: String?,
    @SerializedName("starttime")
    val startTime: String?,
    @SerializedName("endtime")
    val endTime: String?,
    @SerializedName("breakstart")
    val breakStart: String?,
    @SerializedName("breakend")
    val breakEnd: String?
)
