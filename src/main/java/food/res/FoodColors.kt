package food.res

import androidx.compose.ui.graphics.Color
import com.dordevan.branding.theme.ThemeColors

/**
 * The background of the header row on a food's detail screen.
 */
object FoodColors {
    val categorizedBackground: Color = ThemeColors.color6
    val uncategorizedBackground: Color = ThemeColors.color8
}
