/*
 * Wraps the personalized health pathway link, using a fresh default HealthPathwayLink when the key
 * is absent.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Pathways(
    @Json(name = "personalized_health_pathway")
    val healthPathway: HealthPathwayLink = HealthPathwayLink()
)
