/*
 * Wraps a list of clinics that may be null, not just empty.
 */
package com.dordevan.minuteclinic.models

data class ClinicList(
    val clinicInfo: List<ClinicInfo>?
)
