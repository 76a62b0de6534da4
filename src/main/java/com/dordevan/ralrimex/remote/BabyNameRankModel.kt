/*
 * One ranking of a name; all three values are required when read from JSON.
 */
package com.dordevan.ralrimex.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BabyNameRankModel(
    val id: Int,
    val description: String,
    val value: Float
)
