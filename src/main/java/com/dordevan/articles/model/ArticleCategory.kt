/*
 * Holds one article category for Moshi, with child categories nesting into a tree.
 */
package com.dordevan.articles.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ArticleCategory(
    val text: String,
    val url: String,
    val order: Int,
    val slug: String,
    val children: List<ArticleCategory>
)
