/*
 * Holds device data read and written by a Moshi-generated adapter; JSON keys that are missing
 * leave the defaults of zero, false or null.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Device {
    var type: Int = 0

    var title: String? = null
    var description: String? = null
    var text: String? = null
    var image: String? = null
    var url: String? = null

    /**
     * The JSON key is connected, not the property name.
     */
    @Json(name = "connected")
    var isConnected: Boolean = false

    @Json(name = "request_body")
    var requestBody: String? = null
}
