/*
 * One timestamped integer reading; the datetime stays a raw, unparsed string.
 */
package com.dordevan.logperiod.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PeriodEntry(

    @Json(name = "datetime")
    val datetime: String,

    @Json(name = "value")
    val value: Int

)
