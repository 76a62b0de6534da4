/*
 * Pairs the fetched names with an optional error; on failure the list is empty.
 */
package com.dordevan.ralrimex.remote

import androidx.compose.runtime.internal.StabilityInferred
import com.britezo.ovia.data.network.RestError

@StabilityInferred(parameters = 0)
data class BabyNamesStackResponse(
    val names: List<BabyNameModel>,
    val error: RestError? = null,
)
