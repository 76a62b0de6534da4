/*
 * Holds what a food details view shows: name, text, label and icon resources, colour and
 * nutrients; iconRes may be null.
 */
package app.medication

import androidx.compose.ui.graphics.Color
import com.dordevan.lookuptools.data.caching.NutrientDetails

class FoodDetailsModel(
    val name: String,
    val detailsText: String,
    val labelRes: Int,
    val backgroundColor: Color,
    val iconRes: Int?,
    val nutrients: List<NutrientDetails>? = null,
    val isSupplement: Boolean,
    val categoryText: String = "",
)
