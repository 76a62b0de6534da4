/*
 * Wraps the list of symptoms found under the JSON key "1062".
 */
package com.dordevan.lookuptools.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SymptomResponse(@Json(name = "1062") val symptoms: List<Symptom>)
