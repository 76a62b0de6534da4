package com.britezo.ovia.theme

import com.britezo.ovia.application.OviaApplication
import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColorScheme

@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    // Colors come from the app's branding at composition time.
    val themeColors = OviaApplication.getInstance().branding
    BrandedTheme(
        colors = themeColors,
        content = content
    )
}

@Composable
fun AppThemeDefaultColors(
    content: @Composable () -> Unit,
) {
    // Always uses the theme's default colors, never the branded ones.
    BrandedTheme(
        colors = ThemeColorScheme(),
        content = content
    )
}
