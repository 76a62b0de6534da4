/*
 * Holds a clinic's booking options, closure notes, wait time, temporary hours and time zone; only
 * servicesOffered can be reassigned.
 */
package com.dordevan.minuteclinic.models

data class ClinicDetails(
    val visitToday: Boolean,
    val visitAnotherDay: Boolean,
    val holdMyPlaceInLine: Boolean,
    val closureInfo: List<String>?,
    val waitTime: String?,
    var servicesOffered: Map<String, String>,
    val tempHours: List<MinuteClinicTempHours>,
    val timeZone: String?,
)
