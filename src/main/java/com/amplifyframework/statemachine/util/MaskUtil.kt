/*
 * Masks strings by keeping the first four characters only when longer than four: "abcdef" gives
 * "abcd***", "abcd" gives "***".
 */
package com.amplifyframework.statemachine.util

internal fun String?.mask() =
    if (this != null && this.length > 4) {
        this.substring(0, 4) + "***"
    } else {
        "***"
    }

internal fun Map<String, String>.mask(
    vararg keys: String
) = mapValues { (key, value) ->
    if (key in keys) value.mask() else value
}
