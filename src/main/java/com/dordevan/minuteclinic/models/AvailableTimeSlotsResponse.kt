/*
 * Pairs a Header with a non-null list of Details entries.
 */
package com.dordevan.minuteclinic.models

data class AvailableTimeSlotsResponse(
    val header: Header,
    val details: List<Details>
)
