/*
 * Holds a property/value pair read from JSON. It keeps the raw nullable fields and exposes
 * non-null string views of them.
 */
package com.britezo.ovia.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException

@JsonClass(
    generateAdapter = true
)
public class ActorMessage(
    @Json(name = "property")
    val _property: String?,
    @Json(name = "value")
    val _value: Any?
) {
    val property: String
        get() = _property.orEmpty()

    /**
     * Moshi reads untyped JSON numbers as Double, and this getter truncates them toward zero, so
     * 3.9 gives "3". Any other type, such as a map or list, throws JsonDataException when the
     * getter is read, not at parse time.
     */
    val value: String
        get() = when (_value) {
            is String -> _value
            is Boolean -> _value.toString()
            is Int -> _value.toString()
            is Double -> _value.toInt().toString()
            null -> ""
            else -> throw JsonDataException("Unexpected type for value: ${_value::class.java.name}")
        }
}
