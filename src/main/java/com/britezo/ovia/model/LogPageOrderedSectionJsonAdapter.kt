/*
 * Converts LogPageOrderedSection to and from JSON with six keys, where section_color_category is
 * the only one that may be absent or null. fromJson collects values by their index in the options
 * table and skips unknown keys. After the object closes, it checks the five required keys before
 * it calls the constructor. toJson writes the raw underscore properties, so the icon stays escaped
 * and a null category is not turned into MISC.
 */
package com.britezo.ovia.model

import com.britezo.ovia.data.model.logpage.SectionColorCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2

class LogPageOrderedSectionJsonAdapter(
        moshi: Moshi
) : JsonAdapter<LogPageOrderedSection>() {
    /**
     * selectName returns the index in this list, from 0 for section_id to 5 for is_enabled, and
     * the when branches below rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("section_id",
      "section_id_constant", "section_color_category", "section_title", "section_icon",
        "is_enabled")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "id")

    /**
     * One string adapter is shared by idConstant, title and _icon.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idConstant")

    /**
     * Unlike the other fields, a null read through this adapter is accepted and stored as is.
     */
    private val nullableSectionColorCategoryAdapter: JsonAdapter<SectionColorCategory?> =
            moshi.adapter(SectionColorCategory::class.java, emptySet(), "_colorCategory")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isEnabled")

    override fun toString(): String {
        // 43 is the exact length: the 21-character prefix, the 21-character class name and one
        // parenthesis.
        return StringBuilder(43).append("GeneratedJsonAdapter(")
            .append("LogPageOrderedSection").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): LogPageOrderedSection {
        var id: Int? = null
        var idConstant: String? = null
        // Holds the value meant for _colorCategory; it stays null if the key is absent or null,
        // and the model's getter later resolves that to MISC.
        var colorCategory: SectionColorCategory? = null
        var title: String? = null
        var icon: String? = null
        var isEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped together with its value; a repeated key keeps
            // the last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("id", "section_id", reader)
                    }
                }
                1 -> {
                    idConstant = stringAdapter.fromJson(reader)
                    if (idConstant == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("idConstant", "section_id_constant",
                                reader)
                    }
                }
                2 -> {
                    // There is no null check here because null is a legal value for this key.
                    colorCategory = nullableSectionColorCategoryAdapter.fromJson(reader)
                }
                3 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("title", "section_title", reader)
                    }
                }
                4 -> {
                    // The value is read into icon but reported as _icon, the constructor parameter
                    // it fills.
                    icon = stringAdapter.fromJson(reader)
                    if (icon == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("_icon", "section_icon", reader)
                    }
                }
                5 -> {
                    // A missing flag is never defaulted to false, so an absent or null is_enabled
                    // ends in an error.
                    isEnabled = booleanAdapter.fromJson(reader)
                    if (isEnabled == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("isEnabled", "is_enabled", reader)
                    }
                }
            }
        }
        reader.endObject()
        // colorCategory is not checked because null is allowed; for example, an object that lacks
        // only is_enabled passes the first four checks and fails at the last one.
        if (id == null) {
            throw DefaultConstructorMarker2.missingProperty("id", "section_id", reader)
        }
        if (idConstant == null) {
            throw DefaultConstructorMarker2.missingProperty("idConstant", "section_id_constant", reader)
        }
        if (title == null) {
            throw DefaultConstructorMarker2.missingProperty("title", "section_title", reader)
        }
        if (icon == null) {
            throw DefaultConstructorMarker2.missingProperty("_icon", "section_icon", reader)
        }
        if (isEnabled == null) {
            throw DefaultConstructorMarker2.missingProperty("isEnabled", "is_enabled", reader)
        }
        // The raw icon string goes in unchanged, and unescaping happens only in the model's icon
        // getter.
        return LogPageOrderedSection(
                id = id,
                idConstant = idConstant,
                _colorCategory = colorCategory,
                title = title,
                _icon = icon,
                isEnabled = isEnabled
        )
    }

    override fun toJson(writer: JsonWriter, value: LogPageOrderedSection?) {
        if (value == null) {
            // A null value is refused; callers that need null output wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("section_id")
        intAdapter.toJson(writer, value.id)
        writer.name("section_id_constant")
        stringAdapter.toJson(writer, value.idConstant)
        writer.name("section_color_category")
        // The raw _colorCategory is written, so a section read with no category does not gain MISC
        // here, unlike toJsonObject in the model.
        nullableSectionColorCategoryAdapter.toJson(writer, value._colorCategory)
        writer.name("section_title")
        stringAdapter.toJson(writer, value.title)
        writer.name("section_icon")
        stringAdapter.toJson(writer, value._icon)
        writer.name("is_enabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.endObject()
    }
}
