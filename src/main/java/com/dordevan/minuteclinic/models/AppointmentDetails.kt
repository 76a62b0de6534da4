/*
 * Wraps a single Appointment so it sits under one named field.
 */
package com.dordevan.minuteclinic.models

data class AppointmentDetails(val appointment: Appointment)
