/*
 * Configures the shared PrimaryCheckbox into an outlined variant: a 2 dp border and a checked fill
 * in the theme's primary colour, with the unchecked fill and the checkmark both set to
 * ThemeColors.color75.
 */
package com.dordevan.branding.theme.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * Only the styling is fixed here; every other argument is passed through unchanged.
 */
@Composable
fun OutlinedPrimaryCheckbox(
    label: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onValueChange: (Boolean) -> Unit
) = PrimaryCheckbox(
    label = label,
    checked = checked,
    modifier = modifier,
    horizontalPadding = ThemeDimens.dp9,
    borderWidth = 2.dp,
    borderColor = BrandedTheme.colors.primary,
    uncheckedColor = ThemeColors.color75,
    checkmarkColor = ThemeColors.color75,
    checkedColor = BrandedTheme.colors.primary,
    onValueChange = onValueChange
)
