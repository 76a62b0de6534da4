/*
 * Links each app mode to its numeric mode code and user type, and maps a stored code back.
 */
package com.britezo.ovia.model.enums

enum class AppMode(val mode: Int, val userType: Int) {
    OVIA(Integer.parseInt("2"), Integer.parseInt("13")),
    PREGNANCY(Integer.parseInt("3"), Integer.parseInt("14")),
    PARENTING(Integer.parseInt("13"), Integer.parseInt("19"));

    companion object {
        @JvmStatic
        fun from(mode: Int): AppMode {
            // Unknown codes, such as 0, fall back to OVIA instead of failing.
            return entries.firstOrNull { it.mode == mode } ?: OVIA
        }
    }
}
