/*
 * Partner enrollment record mapped from JSON by Moshi; each default is used when its key is
 * missing.
 */
package com.britezo.ovia.model.benefit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProductPartnerData(
    @Json(name = "enrollment_date") val enrollmentDate: String = "",
    @Json(name = "has_partner_services") val hasPartnerServices: Boolean = false,
    @Json(name = "partner_name") val partnerName: String = ""
)
