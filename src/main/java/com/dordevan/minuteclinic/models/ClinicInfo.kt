/*
 * Links clinic and store identifiers to optional static details; any may be null.
 */
package com.dordevan.minuteclinic.models

data class ClinicInfo(
    val clinicId: String?,
    val storeId: String?,
    val staticInfo: StaticInfo?
)
