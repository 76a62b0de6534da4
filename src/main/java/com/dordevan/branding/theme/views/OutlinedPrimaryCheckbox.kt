package com.dordevan.branding.theme.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * The outline and the checked fill both follow the branded primary colour. The unchecked box and
 * its tick share one fixed theme colour.
 */
@Composable
fun OutlinedPrimaryCheckbox(
    label: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onValueChange: (Boolean) -> Unit
) = primaryCheckbox(
    label = label,
    checked = checked,
    modifier = modifier,
    endPadding = ThemeDimens.dp9,
    boxSize = 2.dp,
    outlineColor = BrandedTheme.colors.getPrimaryColor(),
    unselectedCheckBoxColor = ThemeColors.getColor75(),
    unselectedTickColor = ThemeColors.getColor75(),
    selectedCheckBoxColor = BrandedTheme.colors.getPrimaryColor(),
    onValueChange = onValueChange
)
