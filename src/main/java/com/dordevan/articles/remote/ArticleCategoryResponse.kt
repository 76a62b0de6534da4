/*
 * Wraps the category list; Moshi skips restError, so it is set only in code, and hasError is true
 * whenever it is non-null.
 */
package com.dordevan.articles.remote

import com.dordevan.articles.model.ArticleCategory
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ArticleCategoryResponse(
    val data: List<ArticleCategory> = emptyList(),
    @Json(ignore = true) val restError: RestError? = null
) {
    val hasError: Boolean
        get() = restError != null
}
