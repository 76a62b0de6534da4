/*
 * String extensions for validation (Base64, names, null-or-empty checks) and formatting (case
 * changes, snake case, apostrophe stripping, escape decoding).
 */
package text

import java.util.Locale

import kotlin.text.Regex
import kotlin.text.RegexOption

fun String.isBase64(): Boolean {
    val base64Regex =
        "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$".toRegex(RegexOption.IGNORE_CASE)
    // Whitespace is ignored before matching
    return base64Regex.matches(filterNot { it.isWhitespace() })
}

fun String?.isNotNullOrEmpty(): Boolean {
    return !(this == null || this.isEmpty())
}

fun String.isValidName(maxLength: Int = Int.MAX_VALUE): Boolean {
    // Accepts one letter with an optional leading apostrophe, or a letter or
    // apostrophe-plus-letter start, then letters, marks, apostrophes, hyphens or single spaces,
    // ending in a letter or apostrophe. Length is checked before trimming.
    val nameRegex = """^('[\p{L}\p{M}]|[\p{L}\p{M}])([\p{L}\p{M}'-]| (?! ))*[\p{L}\p{M}']$|^'?[\p{L}\p{M}]$""".toRegex(RegexOption.IGNORE_CASE)
    return this.length <= maxLength && nameRegex.matches(this.trim())
}

/**
 * Quotes come off only when both ends have one, so " 'Ann' " keeps them, since trimming runs last.
 */
fun String.stripApostrophes(): String = this.removeSurrounding("'").trim()

fun String.capitalizeFirst(): String {
    // Everything is lowercased first, so "mcDONALD" becomes "Mcdonald".
    val result = this.lowercase()
    return if (result.isNotEmpty())
        result.replaceFirstChar {
            if (it.isLowerCase())
                it.titlecase(Locale.getDefault())
            else it.toString()
        }
    else {
        result
    }
}

fun String.toSnakeCase(): String = this.replace(Regex("[^A-Za-z0-9_]+"), "_")
    .lowercase(Locale.getDefault())

fun String.toTitleCase(): String = this.lowercase(Locale.US)
    .split(" ")
    .joinToString(" ") { it.capitalizeFirst() }

// Yields the NUL character when the code is not valid hex
fun String.decodeUnicodeEscape(): String = try {
    // Only the last four characters are parsed, so any leading prefix is ignored. Shorter input is
    // parsed whole.
    Integer.parseInt(this.takeLast(4), 16).toChar().toString()
}
catch (e: NumberFormatException) {
    "\u0000"
}
