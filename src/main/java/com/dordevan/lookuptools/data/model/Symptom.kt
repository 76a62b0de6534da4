/*
 * One symptom entry; reading it from JSON requires all three properties.
 */
package com.dordevan.lookuptools.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Symptom(val type: Int, val name: String, val value: String)
