/*
 * Holds a tracking namespace and two element lists, stack and extra, read from JSON. It adds a
 * non-null view of stack and an emptiness check.
 */
package com.britezo.layoutapi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class DynamicData(
    @Json(name = "trackingNamespace")
    val trackingNamespace: String? = null,
    @Json(name = "stack")
    var _stack: List<Element>? = null,
    @Json(name = "extra")
    val extra: List<Element>? = null
) {
    /**
     * When _stack is null, each read returns a new empty list, so elements added to that list are
     * not kept. Assigning stack is what stores a list.
     */
    @Json(ignore = true)
    var stack: List<Element>
        get() = _stack ?: mutableListOf<Element>()
        set(value) {
            _stack = value
        }

    /**
     * True only when both stack and extra are null or empty. trackingNamespace does not count.
     */
    @Json(ignore = true)
    val isEmpty: Boolean
        get() = _stack.isNullOrEmpty() && extra.isNullOrEmpty()
}
