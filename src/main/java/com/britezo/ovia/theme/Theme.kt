package com.britezo.ovia.theme

import config.AppConfigHolder
import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.BrandedTheme

@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    // Colors come from the app config at composition time.
    val themeColors = AppConfigHolder.instance.themeColors
    BrandedTheme(
        themeColors = themeColors,
        content = content
    )
}

@Composable
fun AppThemeDefaultColors(
    content: @Composable () -> Unit,
) {
    // Always uses the config's default colors, never the branded ones.
    val themeColors = AppConfigHolder.instance.defaultThemeColors
    BrandedTheme(
        themeColors = themeColors,
        content = content
    )
}
