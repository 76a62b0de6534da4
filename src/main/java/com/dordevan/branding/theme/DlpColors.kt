package com.dordevan.branding.theme

import androidx.compose.ui.graphics.Color

/**
 * Default values may read earlier parameters, so declaration order matters. Overriding
 * neutralSurface also changes default's meter and border, and overriding blood also changes
 * activeDefault, unless those are passed too. Moving either parameter below the one that reads it
 * will not compile. Because this is a data class, copy() with a new neutralSurface or blood does
 * not update the already built default or activeDefault.
 */
data class DlpColors(
    val accentBackground: Color = ThemeColors.color46,
    val neutralSurface: Color = ThemeColors.color17,
    val defaultMeter: Color = ThemeColors.color19,
    val divider: Color = ThemeColors.color18,
    val default: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color21,
            onAccent = ThemeColors.color39,
            meter = neutralSurface,
            border = neutralSurface,
        ),
    val blood: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color63,
            onAccent = ThemeColors.color63,
            meter = ThemeColors.color64,
            border = ThemeColors.color63,
        ),
    val activeDefault: DlpColorCategory = blood,
    val fertility: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color84,
            onAccent = ThemeColors.color85,
            meter = ThemeColors.color83,
            border = ThemeColors.color84,
        ),
    val intimacy: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color53,
            onAccent = ThemeColors.color53,
            meter = ThemeColors.color51,
            border = ThemeColors.color50,
        ),
    val medical: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color54,
            onAccent = ThemeColors.color57,
            meter = ThemeColors.color55,
            border = ThemeColors.color54,
        ),
    val misc: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color61,
            onAccent = ThemeColors.color61,
            meter = ThemeColors.color59,
            border = ThemeColors.color61,
        ),
    val pregnancy: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color71,
            onAccent = ThemeColors.color72,
            meter = ThemeColors.color70,
            border = ThemeColors.color71,
        ),
    val sleepFluid: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color5,
            onAccent = ThemeColors.color5,
            meter = ThemeColors.color6,
            border = ThemeColors.color5,
        ),
    val vice: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color85,
            onAccent = ThemeColors.color85,
            meter = ThemeColors.color86,
            border = ThemeColors.color85,
        ),
    val wellness: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color34,
            onAccent = ThemeColors.color36,
            meter = ThemeColors.color33,
            border = ThemeColors.color34,
        ),
    val notes: DlpColorCategory =
        DlpColorCategory(
            accent = ThemeColors.color63,
            onAccent = ThemeColors.color15,
            meter = ThemeColors.color47,
            border = ThemeColors.color61,
        ),
)
