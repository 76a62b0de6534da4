/*
 * Holds one clinic's location, hours and phone, and works out title-cased address fields when
 * built.
 */
package com.dordevan.minuteclinic.models

import com.britezo.ovia.domain.extensions.titleCase

data class ClinicData(val id: String,
                      val address: Address?,
                      val lat: String?,
                      val long: String?,
                      val distance: String,
                      val hours: List<ClinicHour>,
                      val clinicPhone: String?) {
    /**
     * Null if the address or its street is null; otherwise the street in title case.
     */
    val street = address?.let { address.street?.let { it.titleCase() } }
    val city = address?.let { address.city?.let { it.titleCase() } }
    val state = address?.state
    val zip = address?.zip
    /**
     * Because it is declared in the body and mutable, equals, hashCode and copy ignore it.
     */
    var details : ClinicDetails ?= null
}
