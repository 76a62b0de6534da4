/*
 * Holds the hold-my-place record; all five of its fields are declared non-null.
 */
package com.dordevan.minuteclinic.models

data class HoldMyPlaceInLine(
    val clinicId: Int,
    val confirmationCode: String,
    val approximateVisitDateTime: String,
    val xid: String,
    val estimatedWaitTime: Int
)
