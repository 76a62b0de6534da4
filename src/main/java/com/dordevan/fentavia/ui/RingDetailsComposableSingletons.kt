/*
 * Provides the ring details UI with the same three cached composable lambdas as the patch
 * singletons. They use the same drawable and string IDs, colour and text style, so both details
 * screens show an identical status label and details icon.
 */
package com.dordevan.fentavia.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import resources.BirthControlDrawables as DrawableIds
import resources.BirthControlStrings as StringIds

internal object RingDetailsComposableSingletons {
    val painterLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.detailsIcon),
            contentDescription = null
        )
    }
    /**
     * Tinted with color42 so it matches textLambda below; the null contentDescription keeps the
     * icon out of accessibility announcements.
     */
    val iconLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.statusIcon),
            contentDescription = null,
            tint = ThemeColors.color42
        )
    }
    val textLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.statusText),
            color = ThemeColors.color42,
            style = (BrandedTheme.oldTypography.bodyBase.default)
        )
    }
}
