/*
 * Outcome of a save: an error flag, whether data was saved, and an optional redirect.
 */
package com.dordevan.dlp

import com.britezo.ovia.domain.model.OviaActor

data class SaveResult(
    val hasErrors: Boolean,
    val dataSaved: Boolean,
    val redirect: OviaActor?
)
