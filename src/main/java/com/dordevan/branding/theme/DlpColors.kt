package com.dordevan.branding.theme

import androidx.compose.ui.graphics.Color

/**
 * Default values may read earlier parameters, so declaration order matters. Overriding
 * neutralSurface also changes default's accentLight and accentDark, and overriding blood also changes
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
            icon = ThemeColors.color21,
            text = ThemeColors.color39,
            accentLight = neutralSurface,
            accentDark = neutralSurface,
        ),
    val blood: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color63,
            text = ThemeColors.color63,
            accentLight = ThemeColors.color64,
            accentDark = ThemeColors.color63,
        ),
    val activeDefault: DlpColorCategory = blood,
    val fertility: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color84,
            text = ThemeColors.color85,
            accentLight = ThemeColors.color83,
            accentDark = ThemeColors.color84,
        ),
    val intimacy: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color53,
            text = ThemeColors.color53,
            accentLight = ThemeColors.color51,
            accentDark = ThemeColors.color50,
        ),
    val medical: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color54,
            text = ThemeColors.color57,
            accentLight = ThemeColors.color55,
            accentDark = ThemeColors.color54,
        ),
    val misc: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color61,
            text = ThemeColors.color61,
            accentLight = ThemeColors.color59,
            accentDark = ThemeColors.color61,
        ),
    val pregnancy: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color71,
            text = ThemeColors.color72,
            accentLight = ThemeColors.color70,
            accentDark = ThemeColors.color71,
        ),
    val sleepFluid: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color5,
            text = ThemeColors.color5,
            accentLight = ThemeColors.color6,
            accentDark = ThemeColors.color5,
        ),
    val vice: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color85,
            text = ThemeColors.color85,
            accentLight = ThemeColors.color86,
            accentDark = ThemeColors.color85,
        ),
    val wellness: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color34,
            text = ThemeColors.color36,
            accentLight = ThemeColors.color33,
            accentDark = ThemeColors.color34,
        ),
    val notes: DlpColorCategory =
        DlpColorCategory(
            icon = ThemeColors.color63,
            text = ThemeColors.color15,
            accentLight = ThemeColors.color47,
            accentDark = ThemeColors.color61,
        ),
)
