/*
 * Provides one shared composable that draws the delivery-details icon at the theme's default
 * spacing size and icon tint. Its null contentDescription marks the icon as decorative, so
 * accessibility services skip it.
 */
package com.dordevan.cyvalor.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.DrawableIds

object DeliveryDetailsSingletons {
    /**
     * As an object property, this is one lambda instance that every caller passes, not a new one
     * built per call.
     */
    val deliveryDetailsLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.deliveryDetailsIcon),
            contentDescription = null,
            modifier = Modifier.size(ThemeDimens.defaultSpacing),
            tint = ThemeColors.iconTint
        )
    }
}
