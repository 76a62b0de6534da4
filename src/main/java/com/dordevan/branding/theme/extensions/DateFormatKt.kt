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
 * Shows a date field's value as formatDate shows it (MM/dd/yyyy from its first eight digits),
 * while the value keeps the characters as typed or stored (digits alone, or with slashes). The
 * cursor stays after the same digit.
 */
fun transformInput(text: AnnotatedString): TransformedText {
    val shown = formatDate(text.text)
    val mapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int =
            afterDigits(shown, text.text.take(offset).count(Char::isDigit))

        override fun transformedToOriginal(offset: Int): Int =
            afterDigits(text.text, shown.take(offset).count(Char::isDigit))
    }
    return TransformedText(AnnotatedString(shown), mapping)
}

/** The offset just after the [count]th digit of [text] (0 for none, its end past its last digit). */
private fun afterDigits(text: String, count: Int): Int {
    var seen = 0
    text.forEachIndexed { index, char -> if (seen == count) return index; if (char.isDigit()) seen++ }
    return text.length
}
