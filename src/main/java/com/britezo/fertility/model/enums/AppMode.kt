/*
 * Turns a stored integer into an app mode; any unknown value falls back to OVIA.
 */
package com.britezo.fertility.model.enums

enum class AppMode(val mode: Int) {
    OVIA(2),
    PREGNANCY(3);

    companion object {
        @JvmStatic
        fun from(value: Int): AppMode {
            return values().find { it.mode == value } ?: OVIA
        }
    }
}
