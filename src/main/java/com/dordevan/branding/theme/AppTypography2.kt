/*
 * Holds a set of text styles with font sizes from 34 down to 10 sp: four title sizes in the
 * heading font, and the rest in the default font. Both fonts come from AppTypography unless passed
 * in. Each default style is built from whichever fonts the constructor received. Getters below
 * give each role a second name.
 */
package com.dordevan.branding.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Defaults may read earlier parameters, so passing only a different headingFont restyles
 * titleLarge through title3 at once. A style passed explicitly is kept as given and ignores both
 * fonts. body is the exception: it comes from AppTypography.bodyStyle() and never follows
 * defaultFont.
 */
open class AppTypography2(
    val headingFont: FontFamily = AppTypography.headingFontFamily(),
    val defaultFont: FontFamily = AppTypography.defaultFontFamily(),
    val titleLarge: TextStyle = TextStyle(
        fontSize = 34.sp,
        fontFamily = headingFont,
        lineHeight = 41.sp,
    ),
    val title1: TextStyle = TextStyle(
        fontSize = 28.sp,
        fontFamily = headingFont,
        lineHeight = 34.sp,
    ),
    val title2: TextStyle = TextStyle(
        fontSize = 22.sp,
        fontFamily = headingFont,
        lineHeight = 28.sp,
    ),
    val title3: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontFamily = headingFont,
        lineHeight = 25.sp,
    ),
    val headline: TextStyle = TextStyle(
        fontSize = 17.sp,
        lineHeight = 22.sp,
        fontFamily = defaultFont,
        fontWeight = FontWeight.SemiBold,
    ),
    val body: TextStyle = AppTypography.bodyStyle(),
    val callout: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 21.sp,
        fontFamily = defaultFont
    ),
    val subhead: TextStyle = TextStyle(
        fontSize = 15.sp,
        lineHeight = 20.sp,
        fontFamily = defaultFont
    ),
    val footnote: TextStyle = TextStyle(
        fontSize = 13.sp,
        lineHeight = 18.sp,
        fontFamily = defaultFont
    ),
    val caption1: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontFamily = defaultFont
    ),
    val caption2: TextStyle = TextStyle(
        fontSize = 11.sp,
        lineHeight = 13.sp,
        fontFamily = defaultFont
    ),
    val menuLabels: TextStyle = TextStyle(
        fontSize = 10.sp,
        lineHeight = 12.sp,
        fontFamily = defaultFont
    ),
) {
    /*
     * The roles that screens ask for by other names, each one of the styles above; the function
     * forms are the same styles as the properties.
     */
    val title: TextStyle get() = title2

    fun title(): TextStyle = title

    // Resolves to the 20 sp heading style, one step below title (22 sp).
    val titleMedium: TextStyle get() = title3

    // Card titles reuse the 17 sp SemiBold headline, the only default style here with a set
    // weight.
    val cardTitle: TextStyle get() = headline

    // Passes through whatever AppTypography.bodyStyle() returned, so the font and size of primary
    // are set there, not in this class.
    val primary: TextStyle get() = body

    val secondary: TextStyle get() = subhead

    // Despite the name, this is footnote at 13 sp rather than one of the caption sizes.
    val labelSmall: TextStyle get() = footnote

    val caption: TextStyle get() = caption1

    fun caption(): TextStyle = caption
}
