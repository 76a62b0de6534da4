/*
 * Wraps content in a Material3 theme built from one ThemeColors2 palette and also exposes the raw
 * palette and a Typography through composition locals. BrandedTheme first sets the status bar
 * color as a side effect. It then maps the palette onto every color role, with many roles sharing
 * a few colors, and squares all shape corners. Finally, it provides LocalThemeColors and
 * LocalTypography inside MaterialTheme's content, so descendants can read both the Material values
 * and the branded ones.
 */
package com.dordevan.branding.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.g
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize

/**
 * Shared default palette, used both as BrandedTheme's default argument and as the fallback
 * LocalThemeColors returns when no provider is above the reader.
 */
val defaultThemeColors = ThemeColors2()

val defaultTypography = Typography()

/**
 * Unlike LocalActivity, a read without a provider yields defaultThemeColors instead of throwing.
 * Being static, a change of the provided value recomposes the whole provided subtree.
 */
val LocalThemeColors = staticCompositionLocalOf { defaultThemeColors }

val LocalTypography = staticCompositionLocalOf { defaultTypography }

/**
 * MaterialTheme receives materialTypography, so the typography parameter only reaches callers
 * through LocalTypography.
 */
@Composable
fun BrandedTheme(
    themeColors: ThemeColors2 = defaultThemeColors,
    typography: Typography = defaultTypography,
    content: @Composable () -> Unit
) {
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after each successful composition, so the status bar follows themeColors
    // whenever this recomposes. It is not called for compositions that are discarded.
    SideEffect {
        systemUiController.setStatusBarColor(themeColors.statusBar)
    }

    // The colorScheme argument reuses a few palette entries across roles. For example,
    // onBackground, onSurface, onSurfaceVariant and inverseSurface all take onPrimary, and every
    // surface role, including surfaceTint, takes surface. Changing one palette field therefore
    // shifts many roles at once.
    MaterialTheme(
        colorScheme = g(
            primary = themeColors.primary,
            onPrimary = themeColors.onPrimary,
            primaryContainer = themeColors.primaryContainer,
            onPrimaryContainer = themeColors.onPrimaryContainer,
            secondary = themeColors.secondary,
            onSecondary = themeColors.onSecondary,
            secondaryContainer = themeColors.secondary,
            onSecondaryContainer = themeColors.onPrimary,
            tertiary = themeColors.tertiary,
            onTertiary = themeColors.onSecondary,
            tertiaryContainer = themeColors.onSecondary,
            onTertiaryContainer = themeColors.onPrimary,
            background = themeColors.background,
            onBackground = themeColors.onPrimary,
            surface = themeColors.surface,
            surfaceContainer = themeColors.surface,
            surfaceContainerHigh = themeColors.surface,
            surfaceContainerLow = themeColors.surface,
            surfaceContainerHighest = themeColors.surface,
            surfaceContainerLowest = themeColors.surface,
            surfaceVariant = themeColors.surface,
            surfaceBright = themeColors.surface,
            surfaceDim = themeColors.surface,
            surfaceTint = themeColors.surface,
            onSurface = themeColors.onPrimary,
            onSurfaceVariant = themeColors.onPrimary,
            error = themeColors.error,
            onError = themeColors.onSecondary,
            errorContainer = themeColors.secondary,
            onErrorContainer = themeColors.onPrimary,
            outline = themeColors.outline,
            outlineVariant = themeColors.outlineVariant,
            scrim = themeColors.scrim,
            inversePrimary = themeColors.primaryContainer,
            inverseSurface = themeColors.onPrimary,
            inverseOnSurface = themeColors.onSecondary
        ),
        shapes = Shapes(
            extraSmall = RoundedCornerShape(ZeroCornerSize),
            small = RoundedCornerShape(ZeroCornerSize),
            medium = RoundedCornerShape(ZeroCornerSize),
            large = RoundedCornerShape(ZeroCornerSize),
            extraLarge = RoundedCornerShape(ZeroCornerSize)
        ),
        typography = materialTypography,
        content = {
            CompositionLocalProvider(
                LocalThemeColors provides themeColors,
                LocalTypography provides typography,
                content = content,
            )
        }
    )
}
