/*
 * Wraps a single CvsHoldPlaceInLineInfo under the property appointment, which, unlike the clinic
 * wrappers' fields, is not nullable.
 */
package com.dordevan.minuteclinic.models

data class CvsHoldPlaceInLine (
    val appointment: CvsHoldPlaceInLineInfo
    )
