/*
 * Holds the inputs for holding a place in line as one immutable value; Kotlin generates equality,
 * copy and toString from the constructor.
 */
package com.dordevan.minuteclinic.models

/**
 * Every field is a String, even flag-like and date fields; only address, time zone and coordinates
 * may be null.
 */
data class CvsHoldPlaceInLineInfo(
    val clinicId: String,
    val addressStreet: String?,
    val addressCity: String?,
    val addressState: String?,
    val addressZip: String?,
    val consumerFirstName: String,
    val consumerLastName: String,
    val dateOfBirth: String,
    val visitCode: String,
    val gender: String,
    val consumerEmail: String,
    val consumerPhone: String,
    val consumerZip: String,
    val timeZone: String?,
    val geographicLat: String?,
    val geographicLong: String?,
    val isMobile: String,
    val isEmailAllowed: String,
    val canText: String,
    val checkInReminder: String,
    val visitDate: String
)
