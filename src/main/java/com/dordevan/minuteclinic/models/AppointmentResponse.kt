/*
 * Response model that carries only a Header, with no body fields.
 */
package com.dordevan.minuteclinic.models

data class AppointmentResponse(
    val header: Header
)
