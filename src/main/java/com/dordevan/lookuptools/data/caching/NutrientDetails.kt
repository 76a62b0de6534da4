package com.dordevan.lookuptools.data.caching

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.britezo.ovia.utils.JsonUtils
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Room row for table "nutrient_details", and one entry of a food's "details" list in the lookup
 * response. The property names are the JSON keys and the column names.
 */
@Keep
@JsonClass(generateAdapter = true)
@Entity(tableName = "nutrient_details")
data class NutrientDetails(
    @PrimaryKey
    val nutrientsId: Int,
    val name: String,
    val text: String,
) {
    companion object {
        private const val DETAILS = "details"
        private const val ID = "nutrientsId"
        private const val NAME = "name"
        private const val TEXT = "text"

        /**
         * Every nutrient of every food under "1119", once per id; a later entry with the same id
         * replaces the earlier one.
         */
        @JvmStatic
        fun parseJson(foodItems: JSONObject): List<NutrientDetails> {
            val nutrients = linkedMapOf<Int, NutrientDetails>()
            JsonUtils.forEachInArray(foodItems, "1119") { food ->
                food.optJSONArray(DETAILS)?.let { details ->
                    for (i in 0 until details.length()) {
                        val detail = details.getJSONObject(i)
                        val nutrient = NutrientDetails(
                            detail.getInt(ID),
                            detail.getString(NAME),
                            detail.getString(TEXT),
                        )
                        nutrients[nutrient.nutrientsId] = nutrient
                    }
                }
            }
            return nutrients.values.toList()
        }

        /**
         * The ids of one food's nutrients, in their order, or null when the food has no details.
         */
        @JvmStatic
        fun parseNutrientIds(foodItem: JSONObject): List<Int>? =
            foodItem.optJSONArray(DETAILS)?.let { details ->
                (0 until details.length()).map { details.getJSONObject(it).getInt(ID) }
            }
    }
}
