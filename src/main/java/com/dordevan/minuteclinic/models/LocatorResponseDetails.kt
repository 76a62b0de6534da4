/*
 * Pairs a locator reply's header with its clinic list; either may be null.
 */
package com.dordevan.minuteclinic.models

data class LocatorResponseDetails(
    val header: Header?,
    val listOfClinics: ListOfClinicDetails?
)
