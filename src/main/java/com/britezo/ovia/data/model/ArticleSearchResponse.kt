/*
 * Holds the article list read from the JSON key "3707", defaulting to empty.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ArticleSearchResponse(
        @Json(name = "3707") val articles: List<Article> = emptyList()
)
