/*
 * Wraps the list of food entries found under the JSON key "1119".
 */
package com.dordevan.lookuptools.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FoodLookupResponse(@Json(name = "1119") val foodItems: List<FoodLookupDataObject>)
