/*
 * Holds one booked visit: its clinic, confirmation code, visit time and xid.
 */
package com.dordevan.minuteclinic.models

data class Appointment(val clinicId: Int, val confirmationCode: String, val visitDateTime: String, val xid: String)
