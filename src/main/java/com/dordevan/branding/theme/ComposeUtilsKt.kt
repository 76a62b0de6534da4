/*
 * Small Compose helpers: shared 200 ms fades, link annotations written by appendLink and read back
 * by handleLinkClickAt, proportional darkening and lightening of colors, a text size that ignores
 * font scale, and unpacking of an ARGB Int.
 */
package com.dordevan.branding.theme

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlin.math.min

val enterTransition: EnterTransition = fadeIn(animationSpec = tween(200))
val exitTransition: ExitTransition = fadeOut(animationSpec = tween(200))

@OptIn(ExperimentalTextApi::class)
fun AnnotatedString.Builder.appendLink(linkText: String, uri: String) {
    // Tag and item are both the uri, so a lookup by tag hands the uri to onClick; the two pops
    // close both pushes.
    pushStringAnnotation(tag = uri, annotation = uri)
    pushUrlAnnotation(UrlAnnotation(uri))
    append(linkText)
    pop()
    pop()
}

/**
 * appendLink in the form that takes the builder as its first argument.
 */
@JvmName("appendLinkTo")
fun appendLink(builder: AnnotatedString.Builder, linkText: String, uri: String) = builder.appendLink(linkText, uri)

/**
 * For example, channel 0.8 with fraction 0.25 gives 0.6; fractions above 1 clamp at 0.
 */
private fun darken(color: Float, fraction: Float) = max(color - fraction * color, 0f)

fun darkenColor(color: Color, fraction: Float) = Color(
    red = darken(color.red, fraction),
    green = darken(color.green, fraction),
    blue = darken(color.blue, fraction),
    alpha = color.alpha
)

val TextUnit.nonScaledSp: TextUnit
    /**
     * Dividing out the font scale lets the system scaling restore it: 16.sp at scale 1.25 becomes
     * 12.8.sp and is drawn at 16.
     */
    @Composable
    get() = (value / LocalDensity.current.fontScale).sp

/**
 * Proportional, so a zero channel stays zero; 0.8 with fraction 0.5 gives 1.2 and clamps to 1.
 */
private fun lighten(color: Float, fraction: Float) = min(color + fraction * color, 1f)

fun lightenColor(color: Color, fraction: Float) = Color(
    red = lighten(color.red, fraction),
    green = lighten(color.green, fraction),
    blue = lighten(color.blue, fraction),
    alpha = color.alpha
)

fun AnnotatedString.handleLinkClickAt(uri: String = "", at: Int, onClick: (String) -> Unit) {
    // With no uri given, annotations of any tag at the offset match; only the first match reaches
    // onClick.
    if (uri.isNotEmpty()) {
        getStringAnnotations(tag = uri, start = at, end = at).firstOrNull()?.let { annotation ->
            onClick.invoke(annotation.item)
        }
    } else {
        getStringAnnotations(start = at, end = at).firstOrNull()?.let { annotation ->
            onClick.invoke(annotation.item)
        }
    }
}

/**
 * handleLinkClickAt in the form that names the tap offset: runs onClick with the link under it.
 */
fun AnnotatedString.handleLinkClick(offset: Int, onClick: (String) -> Unit) = handleLinkClickAt(at = offset, onClick = onClick)

fun argbToColor(argb: Int): Color {
    // The 0xFF mask drops sign bits left by the arithmetic shift, so alpha comes out in 0 to 255.
    val alpha = (argb shr 24) and 0xFF
    val red = (argb shr 16) and 0xFF
    val green = (argb shr 8) and 0xFF
    val blue = argb and 0xFF

    return Color(red = red, green = green, blue = blue, alpha = alpha)
}
