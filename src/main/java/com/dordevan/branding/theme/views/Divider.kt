package com.dordevan.branding.theme.views

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * The thin horizontal rule the branded screens put between rows and sections.
 */
@Composable
fun divider(
    modifier: Modifier = Modifier,
    color: Color = ThemeColors.dividerColor,
) {
    HorizontalDivider(modifier = modifier, thickness = ThemeDimens.borderWidth, color = color)
}

/**
 * The upright rule beside a block, such as the coloured bar at the start of an error summary.
 */
@Composable
fun verticalDivider(
    modifier: Modifier = Modifier,
    width: Dp = ThemeDimens.borderWidth,
    color: Color = ThemeColors.dividerColor,
) {
    VerticalDivider(modifier = modifier, thickness = width, color = color)
}
