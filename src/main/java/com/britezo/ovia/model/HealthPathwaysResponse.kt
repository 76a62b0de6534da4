/*
 * Models a JSON object whose "health_profile" key holds Pathways, defaulting to Pathways().
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HealthPathwaysResponse(
    @param:Json(name = "health_profile") val healthProfile: Pathways = Pathways()
)
