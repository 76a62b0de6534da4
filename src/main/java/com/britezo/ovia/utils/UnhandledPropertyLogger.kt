package com.britezo.ovia.utils

import timber.log.Timber

/**
 * Logs a property id that a server response held but the parsing code has no case for.
 */
object UnhandledPropertyLogger {
    @JvmStatic
    fun logUnhandledProperty(property: Int) {
        Timber.w("Unhandled property %d", property)
    }
}
