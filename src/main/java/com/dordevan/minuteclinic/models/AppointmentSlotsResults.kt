/*
 * Carries either appointment slot strings or a DisplayMessage error; slots default to null.
 */
package com.dordevan.minuteclinic.models

import com.britezo.ovia.data.utils.DisplayMessage

data class AppointmentSlotsResults(val appointmentSlots: List<String>? = null, val error: DisplayMessage?)
