package com.britezo.ovia.utils

import timber.log.Timber

/**
 * Logs a property id that an answer holds and its reader has no branch for.
 */
object UnknownPropertyLogger {
    fun log(propertyId: Int) {
        Timber.w("Unknown property %d", propertyId)
    }
}
