/*
 * Collects a clinic's distance, address, coordinates, phone and hours; all are nullable, with the
 * coordinates kept as strings.
 */
package com.dordevan.minuteclinic.models

data class StaticInfo(
    val distance: String?,
    val address: Address?,
    val geographicLat: String?,
    val geographicLong: String?,
    val clinicPhone: String?,
    val clinicHours: List<ClinicHour>?
)
