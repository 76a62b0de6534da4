/*
 * Holds one name record read from JSON; popularity and background fall back to -1 when their keys
 * are absent.
 */
package com.dordevan.ralrimex.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BabyNameModel(
    val id: Int,
    val name: String,
    val origins: List<String>?,
    val meaning: String?,
    val nicknames: List<String>?,
    val gender: String,
    val rankings: List<BabyNameRankModel?>,
    val popularity: Float? = -1f,
    var background: Int = -1
)
