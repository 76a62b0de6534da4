/*
 * Decodes a Base64 string as UTF-8 HTML and renders it as Compose styled text, with links drawn in
 * the app's link style.
 */
package com.dordevan.pathways

import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.dordevan.branding.theme.AppTypography
import kotlin.text.Charsets
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml

@Composable
fun parseContent(input: String): AnnotatedString {
    // Decode the Base64-encoded string
    val decodedBytes = Base64.decode(input, Base64.NO_WRAP)
    // The bytes are read as UTF-8, so the source text must be UTF-8 before it is Base64-encoded.
    val decodedText = String(decodedBytes, Charsets.UTF_8)

    return AnnotatedString.fromHtml(
        decodedText,
        TextLinkStyles(AppTypography.linkStyle)
    )
}
