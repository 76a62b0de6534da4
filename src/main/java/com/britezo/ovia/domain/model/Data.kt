/*
 * Data is a flexible JSON record. Its loosely typed fields (value, subtype, subtype2, title) are
 * stored as Any? and converted to Int, Boolean, Double or String only when read through the
 * getters. The private intValue helper backs intValue, booleanValue, subtype and subtype2, so they
 * fall back to 0 when the input cannot be used. Properties declared in the class body, moshi
 * included, are not constructor parameters, and DataJsonAdapter does not write them.
 */
package com.britezo.ovia.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Locale

@JsonClass(
    generateAdapter = true
)
open class Data(
    @JvmField
    var type: Int = 0,

    @Json(name = "subtype") internal val _subtype: Any? = null,

    @Json(name = "subtype2") internal val _subtype2: Any? = null,

    val subtype3: Int = 0,

    /**
     * The value of the data. Can be mapped to
     * the actual value using [stringValue] or [intValue]
     */
    @JvmField
    var value: Any? = null,

    val datetime: String = EMPTY_STRING,

    val text: String? = null,
    val category: String? = null,
    val image: String? = null,
    @JvmField
    val timestamp: String? = null,
    @JvmField
    val id: Int = 0,
    val name: String? = null,

    @Json(name = "title") internal val _title: Any? = null,

    val url: String? = null,

    @Json(name = "child_id") internal val _childId: Int? = VALUE_UNDEFINED
) {

    /**
     * Converts any source to Int. Numbers truncate (2.9 gives 2), true gives 1 and false gives 0,
     * and numeric strings parse ("42" gives 42). Anything else, including null or "4.5", gives 0.
     */
    private fun intValue(source: Any?): Int {
        return when (source) {
            is Number -> {
                source.toInt()
            }

            is Boolean -> {
                if (source) 1 else 0
            }

            is String -> {
                source.toIntOrNull() ?: 0
            }

            else -> {
                0
            }
        }
    }

    /**
     * A non-Boolean value counts as true only when it converts to exactly 1, so 1.0 and "1" are
     * true while 2 is false.
     */
    val booleanValue: Boolean
        get() = value?.let { if (it is Boolean) it else intValue(it) == 1 }
            ?: false

    val intValue: Int
        get() = intValue(value)

    /**
     * Only a Double is returned as is; an Int, a String or null gives -1.0.
     */
    val doubleValue: Double
        get() = value?.let { if (it is Double) it else -1.0 }?: -1.0

    @Json(ignore = true)
    val childId: Int
        get() = _childId ?: VALUE_UNDEFINED

    val subtypeObject: Any?
        get() = _subtype

    /**
     * Maps are turned back into JSON text. A Double is rounded to a whole number in the default
     * locale, so 2.5 gives "3". Lists and null give an empty string.
     */
    val stringValue: String
        get() = when (value) {
            is Map<*, *> -> {
                val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
                val adapter: JsonAdapter<Any> = moshi.adapter(mapType)
                adapter.toJson(value)
            }
            is String -> value as String

            is Boolean, is Int -> "$value"

            is Double -> "%.0f".format(Locale.getDefault(), value)

            else -> EMPTY_STRING
        }

    @Json(ignore = true)
    val subtype: Int
        get() = intValue(_subtype)

    @Json(ignore = true)
    val subtype2: Int
        get() = intValue(_subtype2)

    @Json(ignore = true)
    val title: String
        get() = if(_title is String) _title else ""

    /**
     * A separate Moshi instance is built for each Data object and is used only to render map
     * values in stringValue.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
}
