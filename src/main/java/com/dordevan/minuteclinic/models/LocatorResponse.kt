/*
 * A locator reply made of an optional Header status and an optional ListOfClinics.
 */
package com.dordevan.minuteclinic.models

data class LocatorResponse(
    val header: Header?,
    val listOfClinics: ListOfClinics?
)
