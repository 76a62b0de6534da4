package com.britezo.ovia.ui.icons

import resources.Drawables

class IconManager(icons: Array<IconEntry>) {

    private val iconMap: Map<Int, Int> by lazy {
        // If two entries share a code, the later one wins.
        icons.associate { it.code to it.iconResId }
    }

    private fun parseIconCode(codeValue: String?): Int {
        return when {
            codeValue == null -> -1
            codeValue.length == 1 -> codeValue.single().code // Single character case
            // Only the last four characters are parsed as hex: "ab1234" gives 0x1234 = 4660. A
            // non-hex ending gives -1.
            codeValue.length > 4 ->
                codeValue.substring(codeValue.length - 4).toIntOrNull(16) ?: -1 // Hex string case
            else -> -1
        }
    }

    fun getIconResId(codeValue: String?): Int {
        val code = parseIconCode(codeValue)
        // Unknown codes fall back to a default icon
        return iconMap.getOrDefault(code, Drawables.fallbackIcon)
    }
}
