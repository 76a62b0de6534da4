/*
 * Carries a temporary-hours notice and its start and end times as nullable strings.
 */
package com.dordevan.minuteclinic.models

data class MinuteClinicTempHours(
    val exceptionMessage: String?,
    val exceptionDateStartTime: String?,
    val exceptionDateEndTime: String?
)
