/*
 * Holds the drawable, title and body resource ids for one carousel page.
 */
package com.dordevan.healthplan.composable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal class CarouselPage(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val bodyRes: Int
)
