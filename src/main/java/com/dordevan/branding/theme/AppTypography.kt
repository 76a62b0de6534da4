package com.dordevan.branding.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * The brand font and the text styles built on it that do not depend on a provided theme: the
 * defaults of ExtendedTypography and AppTypography2, the Material typography BrandedTheme
 * installs, and the link and button styles.
 */
object AppTypography {
    val fontFamily: FontFamily = FontFamily(
        Font(R.font.source_sans_pro_light, FontWeight.Light),
        Font(R.font.source_sans_pro_regular, FontWeight.Normal),
        Font(R.font.source_sans_pro_italic, FontWeight.Normal, FontStyle.Italic),
        Font(R.font.source_sans_pro_semi_bold, FontWeight.SemiBold),
        Font(R.font.source_sans_pro_bold, FontWeight.Bold),
    )

    val titleFontFamily: FontFamily = fontFamily

    val brandFontFamily: FontFamily = fontFamily

    /** The brand font at its regular weight, as BrandTypography.regular() reads it. */
    fun regular(): FontFamily = fontFamily

    val linkStyle: SpanStyle = SpanStyle(
        color = ThemeColors.linkColor,
        fontFamily = fontFamily,
        fontWeight = FontWeight.SemiBold,
        textDecoration = TextDecoration.Underline,
    )

    val linkTextStyle: TextStyle = TextStyle(
        color = ThemeColors.linkColor,
        fontFamily = fontFamily,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textDecoration = TextDecoration.Underline,
    )

    val textLinkStyle: TextStyle get() = linkTextStyle

    /** The style of a tappable action line, drawn as a link. */
    val action: TextStyle get() = linkTextStyle

    fun linkTextStyle(): TextStyle = linkTextStyle

    fun bodyLink(): SpanStyle = linkStyle

    fun headingFont(): FontFamily = fontFamily

    fun defaultFont(): FontFamily = fontFamily

    fun headingFontFamily(): FontFamily = fontFamily

    fun defaultFontFamily(): FontFamily = fontFamily

    fun bodyStyle(): TextStyle = TextStyle(fontSize = 17.sp, lineHeight = 22.sp, fontFamily = fontFamily)

    fun dialogTitle(): TextStyle =
        TextStyle(fontSize = 20.sp, fontFamily = fontFamily, fontWeight = FontWeight.SemiBold, color = ThemeColors.textPrimary)

    val dialogTextStyle: TextStyle get() = dialogTitle()

    /** The title of a section of a form, in the section title size. */
    fun getSectionTitleStyle(): TextStyle =
        TextStyle(fontSize = ThemeDimens.sectionTitleTextSize, fontFamily = fontFamily, fontWeight = FontWeight.SemiBold)

    fun primaryButtonTextStyle(): TextStyle =
        TextStyle(fontSize = 16.sp, fontFamily = fontFamily, fontWeight = FontWeight.SemiBold)

    fun smallButtonTextStyle(): TextStyle =
        TextStyle(fontSize = 14.sp, fontFamily = fontFamily, fontWeight = FontWeight.SemiBold)

    /** Material's type scale with the brand font in every style. */
    fun materialTypography(): Typography {
        val base = Typography()
        return Typography(
            displayLarge = base.displayLarge.copy(fontFamily = fontFamily),
            displayMedium = base.displayMedium.copy(fontFamily = fontFamily),
            displaySmall = base.displaySmall.copy(fontFamily = fontFamily),
            headlineLarge = base.headlineLarge.copy(fontFamily = fontFamily),
            headlineMedium = base.headlineMedium.copy(fontFamily = fontFamily),
            headlineSmall = base.headlineSmall.copy(fontFamily = fontFamily),
            titleLarge = base.titleLarge.copy(fontFamily = fontFamily),
            titleMedium = base.titleMedium.copy(fontFamily = fontFamily),
            titleSmall = base.titleSmall.copy(fontFamily = fontFamily),
            bodyLarge = base.bodyLarge.copy(fontFamily = fontFamily),
            bodyMedium = base.bodyMedium.copy(fontFamily = fontFamily),
            bodySmall = base.bodySmall.copy(fontFamily = fontFamily),
            labelLarge = base.labelLarge.copy(fontFamily = fontFamily),
            labelMedium = base.labelMedium.copy(fontFamily = fontFamily),
            labelSmall = base.labelSmall.copy(fontFamily = fontFamily),
        )
    }
}

/*
 * The brand typography under the other names that screens read it by.
 */
typealias BrandTypography = AppTypography
typealias ThemeTypography = AppTypography

/**
 * This style in the title font, as screen titles are set.
 */
fun TextStyle.asTitleStyle(): TextStyle = copy(fontFamily = AppTypography.titleFontFamily)

/**
 * The brand font under the names that screens import it by.
 */
val appFontFamily: FontFamily get() = AppTypography.fontFamily

val bodyFontFamily: FontFamily get() = AppTypography.fontFamily

val linkTextStyle: TextStyle get() = AppTypography.linkTextStyle

/**
 * The label of a text button (a button drawn as text only) in the given colour.
 */
fun textButtonStyle(color: Color): TextStyle = AppTypography.primaryButtonTextStyle().copy(color = color)
