package com.dordevan.branding.theme.extensions

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import java.util.Locale

/**
 * Keeps only digits and puts slashes after the 2nd and 4th. Digits past the 8th are dropped, so
 * "123456789" gives "12/34/5678".
 */
fun formatDate(text: String): String {
    val digitsOnly: String = Regex("\\D").replace(text, "")

    return when(digitsOnly.length) {
        in 0..2 -> digitsOnly
        in 3..4 -> String.format(
            Locale.US,
            "%s/%s",
            digitsOnly.substring(0, 2),
            digitsOnly.substring(2)
        )
        in 5..8 -> String.format(
            Locale.US,
            "%s/%s/%s",
            digitsOnly.substring(0, 2),
            digitsOnly.substring(2, 4),
            digitsOnly.substring(4)
        )
        else -> String.format(
            Locale.US,
            "%s/%s/%s",
            digitsOnly.substring(0, 2),
            digitsOnly.substring(2, 4),
            digitsOnly.substring(4, 8)
        )
    }
}

/**
 * take throws IllegalArgumentException when maxLength is negative.
 */
fun takeDigits(text: String, maxLength: Int): String {
        return text
            .filter { it.isDigit() }
            .take(maxLength)
    }

/**
 * Shows the first eight typed characters of a date field as MM/dd/yyyy, with the slashes drawn
 * after the month and the day, while the field's value keeps the characters alone. The cursor
 * keeps its place across the slashes.
 */
fun transformInput(text: AnnotatedString): TransformedText {
    val digits = text.text.take(8)
    val shown = buildString {
        digits.forEachIndexed { index, char ->
            append(char)
            if ((index == 1 || index == 3) && index < digits.length - 1) append('/')
        }
    }
    val mapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            val inDigits = offset.coerceIn(0, digits.length)
            return when {
                inDigits <= 2 -> inDigits
                inDigits <= 4 -> inDigits + 1
                else -> inDigits + 2
            }
        }

        override fun transformedToOriginal(offset: Int): Int {
            val original = when {
                offset <= 2 -> offset
                offset <= 5 -> offset - 1
                else -> offset - 2
            }
            return original.coerceIn(0, digits.length)
        }
    }
    return TransformedText(AnnotatedString(shown), mapping)
}
