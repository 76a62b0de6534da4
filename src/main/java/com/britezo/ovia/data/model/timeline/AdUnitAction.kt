/*
 * Holds the actor read from the JSON "onSelect" field; Moshi generates its adapter.
 */
package com.britezo.ovia.data.model.timeline

import com.britezo.ovia.domain.model.OviaActor
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AdUnitAction(
    @Json(name = "onSelect")
    val actor: OviaActor
)
