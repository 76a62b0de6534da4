/*
 * Groups one category's colors: icon, text, and a light and a dark accent. Equality and hashing
 * cover all four colors by value.
 */
package com.dordevan.branding.theme

import androidx.compose.ui.graphics.Color

class DlpColorCategory(
    val icon: Color,
    val text: Color,
    val accentLight: Color,
    val accentDark: Color = accentLight,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlpColorCategory) return false
        return (icon == other.icon) && (text == other.text) && (accentLight == other.accentLight) && (accentDark == other.accentDark)
    }

    override fun hashCode(): Int {
        var result = icon.hashCode()
        result = 31 * result + (text.hashCode())
        result = 31 * result + (accentLight.hashCode())
        result = 31 * result + (accentDark.hashCode())
        return result
    }

    override fun toString(): String {
        return "DlpColorCategory(icon=$icon, text=$text, accentLight=$accentLight, accentDark=$accentDark)"
    }
}
