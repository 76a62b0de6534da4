/*
 * Holds a clinic's id, time zone and dynamic info; every field is nullable.
 */
package com.dordevan.minuteclinic.models

import com.google.gson.annotations.SerializedName

data class ClinicDetailInfo(
    val clinicId: String?,
    val timeZone: String?,
    @SerializedName("dynamicinfo")
    val dynamicInfo: DynamicInfo?
)
