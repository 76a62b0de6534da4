package com.dordevan.minuteclinic.models

/**
 * The places found for a ZIP code, best match first; the list is null or empty when none is known.
 */
data class ZipCodeLocations(val latLong: List<Location>?) {
    data class Location(val latitude: Double, val longitude: Double)
}
