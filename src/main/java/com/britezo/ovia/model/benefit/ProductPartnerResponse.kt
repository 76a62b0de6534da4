/*
 * Response wrapper whose partner data sits under the key "3929", defaulting to an empty
 * ProductPartnerData.
 */
package com.britezo.ovia.model.benefit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProductPartnerResponse(
    @Json(name = "3929") val data: ProductPartnerData = ProductPartnerData()
)
