/*
 * Holds a nullable list of ClinicDetailInfo entries.
 */
package com.dordevan.minuteclinic.models

data class ClinicDetailList(
    val clinicInfo: List<ClinicDetailInfo>?
)
