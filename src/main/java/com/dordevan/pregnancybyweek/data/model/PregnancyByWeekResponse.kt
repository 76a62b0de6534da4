/*
 * Holds the list of Article objects that Moshi reads from the JSON key given in @Json.
 */
package com.dordevan.pregnancybyweek.data.model

import com.britezo.ovia.data.model.Article
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PregnancyByWeekResponse(
    @Json(name = "1043")
    val data: List<Article>?
)
