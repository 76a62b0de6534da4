package com.dordevan.branding.theme

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * Puts [highlight] in place of the template's "%1$s", in bold. A template without the placeholder
 * comes back as it is.
 */
fun formattedAnnotatedString(template: String, highlight: String): AnnotatedString =
    buildAnnotatedString {
        val start = template.indexOf("%1\$s")
        if (start < 0) {
            append(template)
        } else {
            append(template.substring(0, start))
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(highlight) }
            append(template.substring(start + "%1\$s".length))
        }
    }
