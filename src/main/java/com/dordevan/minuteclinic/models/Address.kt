/*
 * Holds a postal address; any of its five parts may be null.
 */
package com.dordevan.minuteclinic.models

data class Address(val street: String?, val city: String?, val state: String?, val zip: String?, val country: String?)
