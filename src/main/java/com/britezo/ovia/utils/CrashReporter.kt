/*
 * Sends exceptions to Sentry unless their class is on a fixed ignore list.
 */
package com.britezo.ovia.utils

import com.britezo.ovia.network.OviaInterceptor
import io.sentry.Sentry

object CrashReporter {
@JvmStatic
fun getIgnoredExceptions(): List<Class<*>> {
    return listOf(OviaInterceptor.RetryCountReachedException::class.java)
}

@JvmStatic
fun report(e: Exception) {
    if (!getIgnoredExceptions().isNullOrEmpty()) {
        for (ignoredException in getIgnoredExceptions()) {
            // The match is on the exact class only, so subclasses of an ignored exception are
            // still reported.
            if (e.javaClass == ignoredException) {
                return
            }
        }
    }
    Sentry.captureException(e)
}
}
