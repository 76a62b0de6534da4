package com.dordevan.branding.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Variants of a text style that the sections ask for by role: a weight, the title font, the
 * brand colour or the link look. Each returns a copy and leaves the given style unchanged.
 */
object TextStyles {
    fun regular(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.Normal)

    fun semiBold(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.SemiBold)

    fun bold(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.Bold)

    /**
     * Emphasis is set by weight, as the emphasized body styles are.
     */
    fun emphasized(style: TextStyle): TextStyle = semiBold(style)

    fun title(style: TextStyle): TextStyle = style.asTitleStyle()

    fun textStyle(style: TextStyle): TextStyle = style.copy()

    @Composable
    @ReadOnlyComposable
    fun branded(style: TextStyle): TextStyle = style.copy(color = BrandedTheme.colors.primary)

    @Composable
    @ReadOnlyComposable
    fun linkStyle(style: TextStyle): TextStyle =
        style.copy(color = BrandedTheme.colors.link, textDecoration = TextDecoration.Underline)

    /**
     * The style of a screen's main heading.
     */
    @Composable
    @ReadOnlyComposable
    fun heading(): TextStyle = title(BrandedTheme.typography.headline)
}

/*
 * The same variants in the form most screens call them, on the style itself:
 * BrandedTheme.typography.body.emphasized().
 */
fun TextStyle.regular(): TextStyle = TextStyles.regular(this)

fun TextStyle.semiBold(): TextStyle = TextStyles.semiBold(this)

fun TextStyle.bold(): TextStyle = TextStyles.bold(this)

fun TextStyle.emphasized(): TextStyle = TextStyles.emphasized(this)

@Composable
@ReadOnlyComposable
fun TextStyle.linkStyle(): TextStyle = TextStyles.linkStyle(this)
