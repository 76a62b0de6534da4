/*
 * Defines one composable lambda that draws the views icon with vertical theme padding and its own
 * tint colour.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.R

object ViewsKt {

    /**
     * The null content description marks the icon as decorative. The padding adds
     * ThemeDimens.verticalPadding above and below the icon.
     */
    val viewsIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.views_icon),
            contentDescription = null,
            modifier = Modifier.padding(vertical = ThemeDimens.verticalPadding),
            tint = ThemeColors.viewsIconTint
        )
    }
}
