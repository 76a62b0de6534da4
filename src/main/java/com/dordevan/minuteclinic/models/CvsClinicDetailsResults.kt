/*
 * Wraps the clinic details reply; locatorResponse is nullable, so callers must handle its absence
 * before reading it.
 */
package com.dordevan.minuteclinic.models

data class CvsClinicDetailsResults(
    val locatorResponse: LocatorResponseDetails?
)
