package com.dordevan.branding.theme.extensions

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
