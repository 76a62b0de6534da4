package com.dordevan.branding.theme.icons

import resources.R
import timber.log.Timber

class IconManager(icons: Array<IconEntry>) {
    /**
     * Built on first lookup; when a code appears twice, the later entry's icon wins.
     */
    private val mapOfIcons: Map<Int, Int> by lazy { icons.associateBy({ it.code }, { it.iconRes }) }

    /**
     * Returns -1 when no code can be taken from the string.
     */
    private fun parseIconCode(raw: String?): Int {

        // Example: "icon_e88a" gives 0xE88A = 59530. Strings of two to four chars give -1, and a
        // non-hex tail gives -1.
        val code = when {
            raw == null -> -1
            raw.length == 1 -> raw[0].code
            // Longer strings carry the code as their last four hex digits
            raw.length > 4 ->
                raw.substring(raw.length - 4).toIntOrNull(radix = 16) ?: -1

            else -> -1
        }
        return code
    }

    fun lookupIcon(code: Int): Int {
        val icon = mapOfIcons.getOrDefault(code, R.drawable.default_icon)
        if (isDefault(icon) && (code != -1)) {
            Timber.w("Icon not found: ${code.toString(16)}")
        }
        return icon
    }

    fun lookupIconByName(name: String?): Int = lookupIcon(parseIconCode(name))
}
