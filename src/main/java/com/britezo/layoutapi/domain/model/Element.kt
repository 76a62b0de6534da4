/*
 * Describes one layout element as Moshi reads and writes it. The type, name and isSelected values
 * live in nullable backing properties mapped to the JSON keys, and non-null views over them
 * substitute a fallback.
 */
package com.britezo.layoutapi.domain.model

import com.britezo.ovia.domain.model.OviaActor
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Element(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "isHidden")
    val isHidden: Boolean = false,
    @Json(name = "type")
    var _type: Int? = 0,
    @Json(name = "name")
    var _name: String? = null,
    @Json(name = "backgroundColor")
    val backgroundColor: String? = null,
    @Json(name = "foregroundColor")
    val foregroundColor: String? = null,
    @Json(name = "onSelect")
    var onSelect: OviaActor? = null,
    @Json(name = "onBatch")
    val onBatch: OviaActor? = null,
    @Json(name = "imageUrl")
    var imageUrl: String? = null,
    @Json(name = "imageAlt")
    val imageAlt: String? = null,
    @Json(name = "isSelected")
    var _isSelected: Boolean? = false,
    @Json(name = "isEnrolled")
    val isEnrolled: Boolean? = false,
    @Json(name = "text")
    val text: String? = null,
    @Json(name = "font")
    val font: String? = null,
    @Json(name = "borderColor")
    val borderColor: String? = null,
    @Json(name = "canUserModifyEnrollment")
    val canUserModifyEnrollment: Boolean = false
) {
    // Falls back to -1 when no type was given
    @Json(ignore = true)
    var type: Int
        get() = _type ?: -1
        set(value) {
            // The setter stores only non-null values. Because the constructor default is 0, type
            // reads -1 only when _type is null, for example after reading JSON "type": null.
            _type = value
        }

    @Json(ignore = true)
    val name: String get() = _name ?: ""

    /**
     * Reads false both for an explicit null and for the default.
     */
    @Json(ignore = true)
    val isSelected: Boolean get() = _isSelected ?: false

    /**
     * The names the item models read: the same values as [type] and [name].
     */
    @Json(ignore = true)
    val typeOrDefault: Int get() = type

    /**
     * Returns exactly what name returns, so an absent or null _name gives an empty string.
     */
    @Json(ignore = true)
    val nameOrEmpty: String get() = name

    companion object
}
