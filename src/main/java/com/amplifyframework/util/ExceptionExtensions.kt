package com.amplifyframework.util

import com.amplifyframework.annotations.InternalAmplifyApi

/**
 * Allows to throw the [Exception] only if it satisfies [T] predicate.
 */
@InternalAmplifyApi
@Throws(Exception::class)
inline fun <reified T : Throwable> Exception?.throwIf() {
    // Null and exceptions that are not a T return normally without throwing.
    if (this != null && this is T) {
        throw this
    }
}
