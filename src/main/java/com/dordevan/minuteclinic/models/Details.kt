/*
 * Groups a visit date, time-slot strings and a clinic id typed Int, unlike the String clinicId in
 * CvsHoldPlaceInLineInfo.
 */
package com.dordevan.minuteclinic.models

data class Details(val visitDate: String, val clinicId: Int, val timeSlots: List<String>)
