/*
 * Holds one ARGB color int, taken either from a string ("#..." hex, or "r,g,b" decimal) or from a
 * raw int. Int.MIN_VALUE is kept as the marker for a missing or bad color. Both getters log when
 * the color is invalid, but they still return a value.
 */
package com.britezo.ovia.ui.utils

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import java.util.StringTokenizer
import timber.log.Timber

class OviaColor {
    companion object

    /**
     * Thrown by the int constructor, because a caller's Int.MIN_VALUE could not be told apart from
     * the invalid marker.
     */
    class ReservedColorException : RuntimeException()

    // Int.MIN_VALUE marks a missing or unparsable color
    private val colorValue: Int

    constructor(colorString: String?) {
        colorValue = parseColorString(colorString)
    }

    constructor(color: Int) {
        if (color == Int.MIN_VALUE) throw ReservedColorException()
        colorValue = color
    }

    private fun parseColorString(colorString: String?): Int {
        if (colorString.isNullOrEmpty()) return Int.MIN_VALUE
        return try {
            return if (colorString.startsWith("#")) {
                Color.parseColor(colorString)
            } else {
                // For example "12,34,56" gives Color.rgb(12, 34, 56) and any tokens after the
                // third are ignored. Fewer than three tokens raise NoSuchElementException. A
                // non-numeric token raises NumberFormatException, which is caught as an
                // IllegalArgumentException.
                val tokenizer = StringTokenizer(colorString, ",")
                Color.rgb(
                    tokenizer.nextToken().toInt(),
                    tokenizer.nextToken().toInt(),
                    tokenizer.nextToken().toInt()
                )
            }
        } catch (e: IllegalArgumentException) {
            // do not crash anywhere when failed to parse color
            Timber.w(e)
            Int.MIN_VALUE
        } catch (e: NoSuchElementException) {
            Timber.w(e)
            Int.MIN_VALUE
        }
    }

    fun getColorValue(): Int {
        if (!isValid()) Timber.v("Accessing invalid color")
        return colorValue
    }

    fun getComposeColor(): ComposeColor {
        if (!isValid()) Timber.v("Accessing invalid color")
        // Splits the int into bytes for Compose's (red, green, blue, alpha) 0..255 constructor.
        // For example 0xFF336699 gives r=0x33, g=0x66, b=0x99, a=0xFF. The invalid marker
        // 0x80000000 gives half-transparent black.
        return ComposeColor(
            (colorValue shr 16) and 0xFF,
            (colorValue shr 8) and 0xFF,
            colorValue and 0xFF,
            (colorValue shr 24) and 0xFF,
        )
    }

    fun isValid(): Boolean = colorValue != Int.MIN_VALUE
}
