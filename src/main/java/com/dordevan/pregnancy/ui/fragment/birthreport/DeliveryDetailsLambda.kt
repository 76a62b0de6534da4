/*
 * Draws one decorative icon from a drawable resource, sized to the theme's default spacing and
 * tinted with the theme icon color. The null content description keeps screen readers from
 * announcing it.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.material.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import res.DrawableRes

val deliveryDetailsLambda: @Composable () -> Unit = @Composable {
    Icon(
        painter = painterResource(DrawableRes.no_pregnancy_image),
        contentDescription = null,
        modifier = Modifier.size(ThemeDimens.defaultSpacing),
        tint = ThemeColors.iconColor
    )
}
