/*
 * Holds the article list read from the JSON key "1041", defaulting to empty.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ArticlesByCategoryResponse(
        @Json(name = "1041") val data: List<Article> = emptyList()
)
