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

/**
 * Text in which one part is set in bold: a template's [bold] token (or its %1$s) is replaced by
 * the highlighted text. Screens call it under the names TextFormatter, TextAnnotations and
 * AnnotatedStrings.
 */
object TextFormatter {
    private const val BOLD_TOKEN = "[bold]"

    fun toAnnotated(template: String, highlight: String): AnnotatedString =
        formattedAnnotatedString(template.replace(BOLD_TOKEN, "%1\$s"), highlight)

    fun annotate(template: String, highlight: String): AnnotatedString = toAnnotated(template, highlight)

    fun withDescription(template: String, highlight: String): AnnotatedString = toAnnotated(template, highlight)

    /** The message with the email address in its %1$s, set in bold. */
    fun formatEmailMessage(message: String, email: String): AnnotatedString =
        formattedAnnotatedString(message, email)
}

typealias TextAnnotations = TextFormatter
typealias AnnotatedStrings = TextFormatter
