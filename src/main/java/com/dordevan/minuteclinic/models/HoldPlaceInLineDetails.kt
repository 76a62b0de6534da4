/*
 * A wrapper layer that nests the HoldMyPlaceInLine record within the response details.
 */
package com.dordevan.minuteclinic.models

data class HoldPlaceInLineDetails(
    val holdMyPlaceInLine: HoldMyPlaceInLine
)
