/*
 * Groups a patient's identity and contact details; all fields are non-null, with the birth date
 * kept as a plain string.
 */
package com.dordevan.minuteclinic.models

data class PatientInfo(
        val firstName: String,
        val lastName: String,
        val dateOfBirth: String,
        val sex: String,
        val email: String,
        val phone: String,
        val zip: String,
        val isMobile: Boolean,
        val canText: Boolean)
