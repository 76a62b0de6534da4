/*
 * Room row for the food_lookups table, built from a JSON object by parseJson and turned into a
 * FoodItemUi by toUiModel. parseJson reads each element of the "1119" array, gives it an id from
 * its position, and fills details with the nutrient ids from NutrientDetails.parseNutrientIds.
 * toUiModel later uses those ids to pick the matching NutrientDetails rows.
 */
package com.dordevan.lookuptools.data.caching

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.britezo.ovia.utils.JsonUtils
import org.json.JSONObject
import food.ui.FoodItemUi

@Keep
@Entity(tableName = "food_lookups")
data class FoodItem(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name= TYPE)
    val type: Int,
    @ColumnInfo(name = NAME)
    val name: String,
    @ColumnInfo(name = CATEGORY)
    val category: Int,
    @ColumnInfo(name = CATEGORY_TEXT)
    val categoryText: String?,
    @ColumnInfo(name = "details")
    @TypeConverters(StringListConverter::class)
    var details: List<Int>?,
) {

    // Keeps only the nutrients whose ids are listed in details, in the order of nutrients
    fun toUiModel(nutrients: List<NutrientDetails>): FoodItemUi = FoodItemUi(
        type = type,
        name = name,
        category = category,
        categoryText = categoryText,
        nutrients = details?.let { ids -> nutrients.filter { nutrient -> ids.contains(nutrient.nutrientsId) } }
    )

    companion object {
        // These names are both the column names and the JSON keys read in parseJson, so renaming
        // one renames both.
        private const val TYPE = "type"
        private const val NAME = "name"
        private const val CATEGORY = "category"
        private const val CATEGORY_TEXT = "category_text"

        @JvmStatic
        fun parseJson(foodItems: JSONObject): List<FoodItem> {
            val list = mutableListOf<FoodItem>()
            // The id is the element's zero-based position, so the third element always gets id 2,
            // whatever its content.
            var id = 0
            JsonUtils.forEachInArray(foodItems, "1119") { json ->
                list.add(FoodItem(id,
                    type = json.getInt(TYPE),
                    name = json.getString(NAME),
                    category = json.getInt(CATEGORY),
                    categoryText = if(json.has(CATEGORY_TEXT))
                        json.getString(CATEGORY_TEXT)
                    else null,
                    details = NutrientDetails.parseNutrientIds(json)))
                id++
            }
            return list
        }
    }
}
