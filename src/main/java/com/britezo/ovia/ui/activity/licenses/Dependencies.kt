/*
 * Wraps a mutable list of Dependency entries, empty by default, for Moshi.
 */
package com.britezo.ovia.ui.activity.licenses

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Dependencies(
    val dependencies: MutableList<Dependency> = mutableListOf()
)
