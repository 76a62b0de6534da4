/*
 * Holds one food lookup result and turns it into the FoodDetailsModel that a details screen shows.
 * toDetails derives every visual choice from whether categoryText has a value.
 */
package food.ui

import app.medication.FoodDetailsModel
import com.dordevan.lookuptools.data.caching.NutrientDetails
import com.britezo.fertility.R
import food.res.FoodColors
import food.res.FoodIcons

data class FoodItemUi(
    val type: Int,
    val name: String,
    val category: Int,
    val categoryText: String?,
    val nutrients: List<NutrientDetails>?
) {
    companion object {
        fun toDetails(foodItem: FoodItemUi, defaultDetails: String): FoodDetailsModel {
            // A null or empty categoryText marks the item as a supplement, and that one flag picks
            // the icon, background, header label and isSupplement, which sets the tint.
            val isSupplement = foodItem.categoryText.isNullOrEmpty()
            val icon = if (isSupplement) {
                FoodIcons.uncategorized
            } else {
                FoodIcons.categorized
            }

            val bg = if (isSupplement) {
                FoodColors.uncategorizedBackground
            } else {
                FoodColors.categorizedBackground
            }

            // With categoryText "Bakery" the item is not a supplement, so it gets the categorized
            // icon and background, the brand_is label, and "Bakery" as detailsText.
            return FoodDetailsModel(
                name = foodItem.name,
                detailsText = foodItem.categoryText ?: defaultDetails,
                labelRes = if (isSupplement) R.string.no_brand else R.string.brand_is,
                backgroundColor = bg,
                iconRes = icon,
                nutrients = foodItem.nutrients,
                isSupplement = isSupplement,
                categoryText = foodItem.categoryText.orEmpty()
            )
        }
    }
}
