/*
 * Holds the extended text styles: a 50 sp graphic style, two display styles coloured with
 * ThemeColors.displayTextColor, two SemiBold headings, and four groups of body and caption styles.
 * Each group receives defaultFont and builds its variants by copying its own default style. Body
 * groups come in three sizes, large 18, base 16 and small 14 sp, and captions use 12 sp. Getters
 * at both levels give the same styles older or role-based names.
 */
package com.dordevan.branding.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Defaults read the earlier font parameters, so swapping defaultFont alone reaches the headings,
 * graphicMedium and all four groups. A group or style passed explicitly keeps its own font.
 */
open class ExtendedTypography(
    val headingFont: FontFamily = AppTypography.headingFontFamily(),
    val defaultFont: FontFamily = AppTypography.defaultFontFamily(),
    val graphicMedium: TextStyle = TextStyle(
        fontFamily = defaultFont,
        fontSize = 50.sp,
        fontWeight = FontWeight.SemiBold,
    ),
    val displayLarge: TextStyle = TextStyle(
        fontSize = 22.sp,
        fontFamily = headingFont,
        fontWeight = FontWeight.Medium,
        color = ThemeColors.displayTextColor
    ),
    val displaySmall: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontFamily = headingFont,
        fontWeight = FontWeight.Medium,
        color = ThemeColors.displayTextColor
    ),
    val headingLarge: TextStyle = TextStyle(
        fontSize = 30.sp,
        fontFamily = defaultFont,
        fontWeight = FontWeight.SemiBold,
    ),
    val headingSmall: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontFamily = defaultFont,
        fontWeight = FontWeight.SemiBold,
    ),
    val bodyLarge: BodyLargeStyles = BodyLargeStyles(defaultFont),
    val bodyBase: BodyBaseStyles = BodyBaseStyles(defaultFont),
    val bodySmall: BodySmallStyles = BodySmallStyles(defaultFont),
    val caption: CaptionStyles = CaptionStyles(defaultFont)
) {
    /*
     * The groups and styles that screens ask for by their older names: body is bodyBase, small
     * is bodySmall, and a headline is the large display style.
     */
    val body: BodyBaseStyles get() = bodyBase

    val small: BodySmallStyles get() = bodySmall

    val headline: TextStyle get() = displayLarge

    /**
     * Builds a new copy on every read: the 22 sp display style in its display colour, with the
     * weight raised from Medium to SemiBold.
     */
    val headlineAccent: TextStyle get() = displayLarge.copy(fontWeight = FontWeight.SemiBold)

    /**
     * semiBold and underline are copies of default, so a custom default passed in carries into
     * both unless they are passed too. font only shapes the built-in default; a default supplied
     * directly keeps its own font.
     */
    class BodyLargeStyles(
        val font: FontFamily,
        val default: TextStyle = TextStyle(
            fontSize = 18.sp,
            fontFamily = font,
            fontWeight = FontWeight.Normal
        ),
        val semiBold: TextStyle = default.copy(
            fontWeight = FontWeight.SemiBold
        ),
        val underline: TextStyle = default.copy(
            textDecoration = TextDecoration.Underline
        )
    )

    /**
     * Same shape as BodyLargeStyles at 16 sp, plus getters for role names; regular and primary
     * both return default.
     */
    class BodyBaseStyles(
        val font: FontFamily,
        val default: TextStyle = TextStyle(
            fontSize = 16.sp,
            fontFamily = font,
            fontWeight = FontWeight.Normal
        ),
        val semiBold: TextStyle = default.copy(
            fontWeight = FontWeight.SemiBold
        ),
        val underline: TextStyle = default.copy(
            textDecoration = TextDecoration.Underline
        )
    ) {
        val regular: TextStyle get() = default

        val primary: TextStyle get() = default

        val emphasized: TextStyle get() = semiBold

        val link: TextStyle get() = underline
    }

    /**
     * Offers underline at 14 sp, but no getter names it, unlike link in the base group.
     */
    class BodySmallStyles(
        val font: FontFamily,
        val default: TextStyle = TextStyle(
            fontSize = 14.sp,
            fontFamily = font,
            fontWeight = FontWeight.Normal
        ),
        val semiBold: TextStyle = default.copy(
            fontWeight = FontWeight.SemiBold
        ),
        val underline: TextStyle = default.copy(
            textDecoration = TextDecoration.Underline
        )
    ) {
        val regular: TextStyle get() = default

        val emphasized: TextStyle get() = semiBold
    }

    /**
     * Has only default and semiBold, with no underline variant.
     */
    class CaptionStyles(
        val font: FontFamily,
        val default: TextStyle = TextStyle(
            fontSize = 12.sp,
            fontFamily = font,
            fontWeight = FontWeight.Normal
        ),

        val semiBold: TextStyle = default.copy(
            fontWeight = FontWeight.SemiBold
        )
    ) {
        /**
         * Returns default unchanged, with no colour set, unlike secondary, which copies it in the
         * secondary text colour.
         */
        val primary: TextStyle get() = default

        /** The default caption in the secondary text colour. */
        val secondary: TextStyle get() = default.copy(color = ThemeColors.textSecondary)
    }
}
