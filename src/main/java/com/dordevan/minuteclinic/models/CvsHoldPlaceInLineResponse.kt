/*
 * Wraps one non-null HoldMyPlaceInLineResponse as an immutable data value.
 */
package com.dordevan.minuteclinic.models

data class CvsHoldPlaceInLineResponse(
    val holdMyPlaceInLineResponse: HoldMyPlaceInLineResponse,
)
