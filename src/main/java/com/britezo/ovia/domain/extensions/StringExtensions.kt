/*
 * String helpers that check Base64 and person names by regex, convert case, and turn a trailing
 * four-digit hex code into its character.
 */
package com.britezo.ovia.domain.extensions

import java.util.Locale

fun String.isBase64(): Boolean {
    val regex = Regex(
        "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?\$",
        RegexOption.IGNORE_CASE
    )
    // Whitespace is dropped first, so wrapped input such as "QUJD RA==" is checked as "QUJDRA==".
    val noFormatData = this.fold(StringBuilder()) { builder, char ->
        if (!char.isWhitespace()) {
            builder.append(char)
        } else {
            builder
        }
    }.toString()
    return regex.matches(noFormatData)
}

fun String.isValidName(): Boolean {
    val regex = Regex(
        "^\\p{L}+[\\p{L}\\p{Pd}\\p{Zs}\']*\\p{L}+\$|^\\p{L}+\$",
        RegexOption.IGNORE_CASE
    )
    // The name must begin and end with a letter, with dashes, spaces or apostrophes allowed only
    // in between; "Anne-Marie" passes and "Anne-" fails.
    return regex.matches(this) && !contains(">") && !contains("<")
}

fun String.capitalize(): String {
    var string = this.lowercase()
    if (string.isNotEmpty()) {
        string = string[0]
            .let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            .plus(string.substring(1))
    }
    return string
}

fun String.toSnakeCase(): String {
    val snakeHandled = this.replace(Regex("[^A-Za-z0-9_]+"), "_")
    return snakeHandled.lowercase(Locale.getDefault())
}

fun String.titleCase(): String {
    // Each word goes through capitalize, so "hELLO world" becomes "Hello World".
    val words = lowercase(Locale.US).split(" ")

    return words.joinToString(" ") { word ->
        word.capitalize()
    }
}

fun String.parseHexChar(): String {
    return try {    // converts the trailing four hex digits (as in \uXXXX) to the character
        takeLast(4).toInt(16).toChar().toString()
    } catch (numberFormatException: NumberFormatException) {
        "\u0000"
    }
}
