/*
 * Builds one brand's theme by creating a ThemeColorScheme, an ExtendedTypography and an
 * AppTypography2 once, at file level, and passing them to BrandedTheme. BrandedTheme turns them
 * into a Material colour scheme and composition locals. OviaByLabcorpTheme then adds one more
 * provider inside BrandedTheme's content, so the brand's body text style is the one that wraps the
 * caller's content.
 */
package com.dordevan.branding.theme

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Only default and activeDefault are overridden, and they omit accentDark, so accentDark uses
 * DlpColorCategory's own default. Passing activeDefault here also stops it following blood. The
 * other categories and neutralSurface keep the DlpColors defaults.
 */
private val colors = ThemeColorScheme(
    primary = ThemeColors.color90,
    onPrimary = ThemeColors.color87,
    primaryContainer = ThemeColors.color94,
    onPrimaryContainer = ThemeColors.color92,
    secondary = ThemeColors.color91,
    secondaryVariant = ThemeColors.color91,
    accent = ThemeColors.accent,
    textPrimary = ThemeColors.color95,
    textInverse = ThemeColors.color87,
    iconPrimary = ThemeColors.icon,
    iconSecondary = ThemeColors.color104,
    buttonPrimary = ThemeColors.buttonPrimary,
    buttonSecondary = ThemeColors.buttonSecondary,
    link = ThemeColors.buttonPrimary,
    success = ThemeColors.success,
    warning = ThemeColors.color92,
    highlight = ThemeColors.highlight,
    onSecondary = ThemeColors.icon,
    secondaryText = ThemeColors.color95,
    dlpColors = DlpColors(
        default = DlpColorCategory(
            icon = ThemeColors.color100,
            text = ThemeColors.color101,
            accentLight = ThemeColors.color96
        ),
        activeDefault = DlpColorCategory(
            icon = ThemeColors.color92,
            text = ThemeColors.color101,
            accentLight = ThemeColors.color104
        )
    ),
    calendarColors = CalendarColors(
        titleContentColor = ThemeColors.color95,
        navigationContentColor = ThemeColors.color95,
        weekdayContentColor = ThemeColors.color95,
        dayContentColor = ThemeColors.color95,
        disabledDayContentColor = ThemeColors.color98,
        selectedDayContainerColor = ThemeColors.color87,
        todayDateBorderColor = ThemeColors.color94,
        todayDateContentColor = ThemeColors.color94
    )
)

/**
 * Built from AppTypography's heading and default fonts. BrandedTheme provides it through
 * LocalTypography and first sets its bodyBase.default as LocalTextStyle.
 */
private val typography = ExtendedTypography(
    headingFont = AppTypography.headingFont(),
    defaultFont = AppTypography.defaultFont(),
)

/**
 * Built with no arguments, unlike Theme.kt's defaultShapes, which passes the heading and default
 * fonts. Whatever AppTypography2 defaults to is what BrandedTheme.typography returns under this
 * theme.
 */
private val shapes = AppTypography2()

@Composable
fun OviaByLabcorpTheme(
    content: @Composable () -> Unit,
) {
    // This provider sits inside BrandedTheme's own providers, so shapes.body replaces
    // typography.bodyBase.default as LocalTextStyle for everything in content.
    BrandedTheme(
        colors = colors,
        materialTypography = AppTypography.materialTypography(),
        typography = typography,
        shapes = shapes,
        content = {
            CompositionLocalProvider(LocalTextStyle provides shapes.body, content)
        },
    )
}
