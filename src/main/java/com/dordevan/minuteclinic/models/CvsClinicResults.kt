/*
 * Wraps a nullable LocatorResponse, so callers must null-check locatorResponse before reading its
 * contents.
 */
package com.dordevan.minuteclinic.models

data class CvsClinicResults (
    val locatorResponse: LocatorResponse?
    )
