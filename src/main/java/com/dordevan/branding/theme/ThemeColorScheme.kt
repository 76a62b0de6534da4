package com.dordevan.branding.theme

import androidx.compose.ui.graphics.Color

/**
 * The brand colours that BrandedTheme provides through LocalColors and that BrandedTheme.colors
 * reads. Each app mode passes its own accents (themes.ThemeDefaults, calendar.theme.ThemeHolder);
 * whatever it leaves out falls back to the plain brand colours of ThemeColors. BrandedTheme maps
 * the Material roles of its colour scheme from these.
 */
data class ThemeColorScheme(
    val primary: Color = ThemeColors.primary,
    val onPrimary: Color = ThemeColors.onPrimary,
    val primaryContainer: Color = ThemeColors.color6,
    val onPrimaryContainer: Color = ThemeColors.color28,
    val secondary: Color = ThemeColors.color54,
    val secondaryVariant: Color = ThemeColors.color57,
    val onSecondary: Color = ThemeColors.color75,
    val tertiary: Color = ThemeColors.color16,
    val accent: Color = ThemeColors.accent,
    val background: Color = ThemeColors.background,
    val surface: Color = ThemeColors.surface,
    val surface2: Color = ThemeColors.color8,
    val surface3: Color = ThemeColors.color10,
    val onSurface: Color = ThemeColors.onSurface,
    val onSurface2: Color = ThemeColors.color27,
    val onSurface3: Color = ThemeColors.color20,
    val onSurfaceVariant: Color = ThemeColors.color27,
    val textPrimary: Color = ThemeColors.textPrimary,
    val secondaryText: Color = ThemeColors.textSecondary,
    val textInverse: Color = ThemeColors.color75,
    val iconPrimary: Color = ThemeColors.icon,
    val iconSecondary: Color = ThemeColors.iconTint,
    val buttonPrimary: Color = ThemeColors.buttonPrimary,
    val buttonSecondary: Color = ThemeColors.buttonSecondary,
    val link: Color = ThemeColors.linkColor,
    val success: Color = ThemeColors.success,
    val warning: Color = ThemeColors.color82,
    val error: Color = ThemeColors.error,
    val highlight: Color = ThemeColors.highlight,
    val inverseSurface: Color = ThemeColors.color42,
    val outline: Color = ThemeColors.color3,
    val border: Color = ThemeColors.borderColor,
    val cursor: Color = ThemeColors.color15,
    val asterisk: Color = ThemeColors.color42,
    val checkedTrack: Color = ThemeColors.color12,
    val appBarBackground: Color = ThemeColors.color75,
    val appBarTitle: Color = ThemeColors.color15,
    val appBarIcon: Color = ThemeColors.color15,
    val appBarDivider: Color = ThemeColors.color23,
    val miniFabContainer: Color = ThemeColors.color15,
    val miniFabContent: Color = ThemeColors.color75,
    val dot1: Color = ThemeColors.color107,
    val dot2: Color = ThemeColors.color24,
    val dot3: Color = ThemeColors.color95,
    val dot4: Color = ThemeColors.color16,
    val dlpColors: DlpColors = DlpColors(),
    val calendarColors: CalendarColors = CalendarColors(),
) {
    /** The track of a progress bar: the part of the goal not reached yet. */
    fun progressGoal(): Color = ThemeColors.track

    /** The filled part of a progress bar. */
    fun progressFill(): Color = primary

    fun cardBackground(): Color = surface

    val accentBackground: Color get() = ThemeColors.accentBackground

    /** Text and icons that tell of a fault, on a light background. */
    val onDangerSubtle: Color get() = error
}
