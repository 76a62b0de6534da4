/*
 * Holds one booking's details: clinic, slot, consumer identity and contact data, and visit timing.
 */
package com.dordevan.minuteclinic.models

/**
 * All fields are Strings, including isMobile, canText and checkInReminder; only the address parts,
 * timeZone and firstSlotTime accept null.
 */
data class CvsAppointmentInfo (
    val clinicId:String,
    val addressStreet: String?,
    val addressCity: String?,
    val addressState: String?,
    val addressZip: String?,
    val slotID:String,
    val consumerFirstName:String,
    val consumerLastName:String,
    val dateOfBirth:String,
    val visitCode:String,
    val visitDateTime:String,
    val gender:String,
    val consumerEmail:String,
    val consumerPhone:String,
    val consumerZip:String,
    val timeZone:String?,
    val firstSlotTime:String?,
    val isMobile:String,
    val canText:String,
    val checkInReminder:String
)
