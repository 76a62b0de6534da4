/*
 * Gson model whose latitude/longitude list is read from the JSON key "1180".
 */
package com.britezo.ovia.model

import com.google.gson.annotations.SerializedName

data class LatitudeLongitudeResponse(
    @SerializedName("1180")
    val latLong: List<LatitudeLongitude>
)
