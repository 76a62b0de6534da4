package com.dordevan.health.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Top-level response model
 */
@JsonClass(generateAdapter = true)
class OviaPlusResponse(
    @Json(name = "profile")        val profile: Profile = Profile(),
    @Json(name = "my_care_team")   val careTeam: CareTeam = CareTeam(),
    @Json(name = "health_profile") val healthProfile: HealthProfile = HealthProfile(),
    @Json(name = "benefits")       val benefits: Benefits = Benefits()
)
