/*
 * Serializes fields into JSON text inside a CharArray by writing one character at a time, rather
 * than building Strings. Every addField overload writes into its receiver array at the shared
 * cursor finalCharArrayIndex and advances it. So fields come out in call order, and the array
 * needs room for all of them. escapeCount and the EXTRA_FIELD_CHARS constants give the sizes a
 * caller needs to allocate that array, and addField writes no braces.
 */
package com.britezo.ovia.domain.network.update

import java.io.CharArrayReader

interface SecureUpdatable {

    /**
     * Append a String Field
     */
    fun CharArray.addField(key: String, value: String, appendComma: Boolean = true) {
        val json: CharArray = this
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        key.toCharArray(this, finalCharArrayIndex)
        finalCharArrayIndex += key.length
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        json[finalCharArrayIndex++] = COLON
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        for (valueChar in value) {
            // Only a quote or a backslash gets a backslash prefix, matching what escapeCount
            // counts.
            if (valueChar == DOUBLE_QUOTE || valueChar == BACKSLASH) json[finalCharArrayIndex++] = BACKSLASH
            json[finalCharArrayIndex++] = valueChar
        }
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        if (appendComma) {
            json[finalCharArrayIndex++] = COMMA
        }
    }

    /**
     * Append an Int Field
     */
    fun CharArray.addField(key: String, value: Int, appendComma: Boolean = true) {
        val json: CharArray = this
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        key.toCharArray(this, finalCharArrayIndex)
        finalCharArrayIndex += key.length
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        json[finalCharArrayIndex++] = COLON
        "$value".toCharArray(this, finalCharArrayIndex)
        finalCharArrayIndex += "$value".length
        if (appendComma) {
            json[finalCharArrayIndex++] = COMMA
        }
    }

    /**
     * Append a CharArray Field
     */
    fun CharArray.addField(key: String, value: CharArray, appendComma: Boolean = true) {
        val json: CharArray = this
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        key.toCharArray(this, finalCharArrayIndex)
        finalCharArrayIndex += key.length
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        json[finalCharArrayIndex++] = COLON
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        for (valueChar in value) {
            if (valueChar == DOUBLE_QUOTE || valueChar == BACKSLASH) json[finalCharArrayIndex++] = BACKSLASH
            json[finalCharArrayIndex++] = valueChar
        }
        json[finalCharArrayIndex++] = DOUBLE_QUOTE
        if (appendComma) {
            json[finalCharArrayIndex++] = COMMA
        }
    }

    /**
     * Quotes and backslashes in a value, each written with a backslash before it
     */
    fun escapeCount(value: CharArray): Int = value.count { it == DOUBLE_QUOTE || it == BACKSLASH }

    fun escapeCount(value: String): Int = value.count { it == DOUBLE_QUOTE || it == BACKSLASH }

    fun toCharArrayReader(): CharArrayReader

    fun randomizeData()

    companion object {
        const val DOUBLE_QUOTE: Char = '"'
        const val BACKSLASH: Char = '\\'
        const val OPEN_BRACE: Char = '{'
        const val CLOSE_BRACE: Char = '}'
        const val COLON: Char = ':'
        const val COMMA: Char = ','
        // Overhead of a quoted field is two quotes round the key, the colon, two quotes round the
        // value and the comma; for key id and value a"b the field takes 2 + 3 + 1 escape + 6 = 12
        // chars.
        const val EXTRA_FIELD_CHARS: Int = 6
        const val EXTRA_FIELD_CHARS_NO_COMMA: Int = 5
        // Ints get no quotes, so only the key quotes, colon and comma count; add the digit count,
        // including any minus sign.
        const val EXTRA_FIELD_CHARS_INT: Int = 4
    }

    var finalCharArray: CharArray
    var finalCharArrayIndex: Int
    val finalCharArrayLength: Int
    val extraCharsAdded: Int
}
