/*
 * Wraps an optional ClinicList, which LocatorResponse nests as listOfClinics.
 */
package com.dordevan.minuteclinic.models

data class ListOfClinics(
    val clinicList: ClinicList?
)
