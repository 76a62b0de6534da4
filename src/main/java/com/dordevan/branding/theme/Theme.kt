/*
 * The BrandedTheme composable maps a ThemeColorScheme onto a Material 3 light colour scheme with
 * square corners. It then publishes the scheme, the ExtendedTypography and the AppTypography2
 * through three static composition locals. The BrandedTheme object and its aliases read those
 * locals back, so a composable gets the values from the nearest BrandedTheme call above it, or the
 * fallbacks here when there is none.
 */
package com.dordevan.branding.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * These serve as BrandedTheme's parameter defaults. For colours and the older typography, they are
 * also what the locals return when no BrandedTheme encloses the reader.
 */
private val defaultColors = ThemeColorScheme()

private val defaultTypography = ExtendedTypography()

private val defaultShapes =
    AppTypography2(
        headingFont = AppTypography.headingFont(),
        defaultFont = AppTypography.defaultFont()
    )

val LocalColors = staticCompositionLocalOf { defaultColors }

val LocalTypography = staticCompositionLocalOf { defaultTypography }

/**
 * Its fallback builds a separate AppTypography2 from the same fonts rather than reusing
 * defaultShapes.
 */
val LocalShapes =
    staticCompositionLocalOf {
        AppTypography2(
            headingFont = AppTypography.headingFont(),
            defaultFont = AppTypography.defaultFont()
        )
    }


@Composable
fun BrandedTheme(
    colors: ThemeColorScheme = defaultColors,
    materialTypography: Typography = AppTypography.materialTypography(),
    typography: ExtendedTypography = defaultTypography,
    shapes: AppTypography2 = defaultShapes,
    content: @Composable () -> Unit
) {
    // Inside run, unqualified names resolve against colors first. Many Material roles reuse a few
    // brand colours: background fills background and every surface slot except inverseSurface, and
    // most on-colours take onPrimaryContainer.
    val colorScheme = colors.run {
        lightColorScheme(
            primary = primary,
            onPrimary = onPrimary,
            primaryContainer = primaryContainer,
            onPrimaryContainer = onPrimaryContainer,
            inversePrimary = primaryContainer,
            secondary = secondary,
            onSecondary = onPrimaryContainer,
            secondaryContainer = secondary,
            onSecondaryContainer = onPrimaryContainer,
            tertiary = tertiary,
            onTertiary = onPrimary,
            tertiaryContainer = onPrimary,
            onTertiaryContainer = onPrimaryContainer,
            background = background,
            onBackground = onPrimaryContainer,
            surface = background,
            onSurface = onPrimaryContainer,
            surfaceVariant = background,
            onSurfaceVariant = onPrimaryContainer,
            surfaceTint = background,
            inverseSurface = onPrimaryContainer,
            inverseOnSurface = onPrimary,
            error = inverseSurface,
            onError = onPrimary,
            errorContainer = secondary,
            onErrorContainer = onPrimaryContainer,
            outline = primary,
            outlineVariant = error,
            scrim = outline,
            surfaceBright = background,
            surfaceContainer = background,
            surfaceContainerHigh = background,
            surfaceContainerHighest = background,
            surfaceContainerLow = background,
            surfaceContainerLowest = background,
            surfaceDim = background,
        )
    }
    // All five Material shape sizes get zero corners, so Material components under this theme draw
    // square corners. The providers go inside MaterialTheme's content, so the LocalTextStyle set
    // here overrides the text style MaterialTheme provides from materialTypography.
    MaterialTheme(
        colorScheme = colorScheme,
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
                LocalColors provides colors,
                LocalTypography provides typography,
                LocalShapes provides shapes,
                LocalTextStyle provides typography.bodyBase.default,
                content = content
            )
        }
    )


}

/**
 * What a composable under BrandedTheme reads of it: the colours, the older typography and the
 * typography, each the value provided by the nearest BrandedTheme above.
 */
object BrandedTheme {
    /**
     * Each getter returns the value from the nearest provider above the caller. Because the locals
     * are static, providing a new value recomposes the whole subtree under it.
     */
    val colors: ThemeColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val oldTypography: ExtendedTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    /**
     * Reads LocalShapes, so this is the AppTypography2 passed to BrandedTheme as shapes.
     */
    val typography: AppTypography2
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current
}

/**
 * The theme under the name some screens read it by; its typography is BrandedTheme's older
 * typography (body.regular, small.emphasized, …).
 */
object BrandTheme {
    val typography: ExtendedTypography
        @Composable
        @ReadOnlyComposable
        get() = BrandedTheme.oldTypography
}

/**
 * Both alias the BrandedTheme object, not the composable function, so OviaTheme.colors reads the
 * same locals.
 */
typealias BrandingTheme = BrandedTheme
typealias OviaTheme = BrandedTheme
