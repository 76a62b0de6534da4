/*
 * A top-level reply that pairs a non-null Header with the hold details.
 */
package com.dordevan.minuteclinic.models

data class HoldMyPlaceInLineResponse(
    val header: Header, val details: HoldPlaceInLineDetails
)
