/*
 * Holds the status fields that come with a response, each of them nullable.
 */
package com.dordevan.minuteclinic.models

data class Header(
    val statusTitle: String?,
    val statusCode: String?,
    val statusDescription: String?
)
