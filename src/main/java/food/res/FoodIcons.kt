package food.res

import com.britezo.fertility.R

/**
 * The icon at the top of a food's detail screen: branded products and plain foods.
 */
object FoodIcons {
    val categorized: Int = R.drawable.branded_code
    val uncategorized: Int = R.drawable.food_uncategorized
}
