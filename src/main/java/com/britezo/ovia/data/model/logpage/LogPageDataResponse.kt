/*
 * Holds the data points found under the JSON key "1144" and prints them as a bracketed,
 * comma-separated list.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json

class LogPageDataResponse(
    @Json(name = "1144")
    val data: List<DataPoint>? = null
) {
    override fun toString(): String {
        val stringBuilder = StringBuilder("[")
        data?.run {
            for (point in this) {
                stringBuilder.append(point.toString())
                stringBuilder.append(",")
            }
            // Drops the trailing comma, so two points print as [a,b]; an empty or null list prints
            // as [].
            if (isNotEmpty()) {
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
            }
        }
        stringBuilder.append("]")
        return stringBuilder.toString()
    }
}
