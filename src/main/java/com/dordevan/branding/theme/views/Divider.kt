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

/**
 * The rule between two sections of a form: the same as divider.
 */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) {
    divider(modifier)
}

/**
 * Empty space whose size is set by its modifier: the same as the foundation Spacer.
 */
@Composable
fun Spacer(modifier: Modifier) {
    androidx.compose.foundation.layout.Spacer(modifier)
}

/*
 * divider under the names that some screens call it by.
 */
@Composable
fun ListDivider(modifier: Modifier = Modifier) {
    divider(modifier)
}

@Composable
fun BrandDivider(modifier: Modifier = Modifier) {
    divider(modifier)
}

@Composable
fun ViewsDivider(modifier: Modifier = Modifier, color: Color = ThemeColors.dividerColor) {
    divider(modifier, color)
}

@Composable
fun OviaDivider(modifier: Modifier = Modifier, color: Color = ThemeColors.dividerColor) {
    divider(modifier, color)
}
