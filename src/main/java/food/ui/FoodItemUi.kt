package food.ui

import app.medication.MedicationEntry
import com.dordevan.branding.theme.ThemeColors
import food.res.FoodColors
import food.res.FoodIcons

data class FoodItemUi(
    val type: Int,
    val name: String,
    val category: Int,
    val categoryText: String?,
    val nutrients: List<Any>?
) {
    companion object {
        fun toDetails(foodItem: FoodItemUi, defaultDetails: String): MedicationEntry {
            // A null or empty categoryText marks the item as a supplement, and that one flag picks
            // the icon, background, tint and the last constructor argument.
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

            val tint = if (isSupplement) {
                ThemeColors.color68
            } else {
                ThemeColors.color63
            }

            // An empty categoryText is passed on as the details text; defaultDetails replaces only
            // null.
            return MedicationEntry(
                foodItem.name,
                foodItem.categoryText ?: defaultDetails,
                icon,
                tint,
                bg,
                foodItem.nutrients,
                isSupplement
            )
        }
    }
}
