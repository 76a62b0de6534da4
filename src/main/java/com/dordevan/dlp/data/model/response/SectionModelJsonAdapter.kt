/*
 * Converts SectionModel to and from JSON objects with Moshi, mapping snake_case keys such as
 * section_id and is_enabled to the model's properties. Child adapters for each property type are
 * fetched once from the Moshi instance at construction and used in both directions. Reading
 * collects values into locals and tracks in a bitmask whether is_enabled and modal appeared. It
 * then builds the model through the primary constructor, or through a default-argument constructor
 * that is found by reflection and cached after first use. Writing emits all eight keys in a fixed
 * order.
 */
package com.dordevan.dlp.data.model.response

import androidx.compose.runtime.internal.StabilityInferred
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

/**
 * Apart from the constructor cache, the only state is the options list and child adapters, which
 * are set once in the constructor.
 */
@StabilityInferred(parameters = 0)
class SectionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SectionModel>() {
    @Volatile private var constructorCache: Constructor<SectionModel>? = null
    /**
     * selectName returns a key's index in this list, or -1 for any other key, so the order here
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "section_id",
            "section_id_constant",
            "section_title",
            "section_icon",
            "section_color_category",
            "is_enabled",
            "modal",
            "blocks"
        )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "id"
        )
    /**
     * Shared by section_id_constant, section_title and section_icon.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "idConstant"
        )
    /**
     * Declared nullable, so a JSON null for section_color_category leaves the property null
     * instead of failing.
     */
    private val colorCategoryAdapter: JsonAdapter<LogPageColorCategory?> =
        moshi.adapter(
            LogPageColorCategory::class.java,
            emptySet(),
            "_colorCategory"
        )
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "isEnabled"
        )
    private val modalAdapter: JsonAdapter<Modal?> =
        moshi.adapter(
            Modal::class.java,
            emptySet(),
            "modal"
        )
    /**
     * Built from the parameterized List<BlockModel> type so each element goes through the
     * BlockModel adapter.
     */
    private val blocksAdapter: JsonAdapter<List<BlockModel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BlockModel::class.java
            ),
            emptySet(),
            "blocks"
        )

    override fun fromJson(reader: JsonReader): SectionModel {
        // Starts with every bit set; bit 5 is cleared when is_enabled is read and bit 6 when modal
        // is read.
        var bitResult0 = -1
        var nextInt: Int? = null
        // Stays false when is_enabled is absent; that case keeps bit 5 set and takes the
        // constructor path below.
        var isEnabled: Boolean = false
        var nextString0: String? = null
        var nextString1: String? = null
        var nextString2: String? = null
        var next_LogPageColorCategory: LogPageColorCategory? = null
        var nextModal: Modal? = null
        var nextList: List<BlockModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null in a required field fails at once; a repeated key overwrites the
                    // earlier value.
                    nextInt = intAdapter.fromJson(reader) ?: throw DefaultConstructorMarker2.unexpectedNull(
                        "id",
                        "section_id",
                        reader
                    )
                }
                1 -> {
                    nextString0 =
                        stringAdapter.fromJson(reader) ?: throw DefaultConstructorMarker2.unexpectedNull(
                            "idConstant",
                            "section_id_constant",
                            reader
                        )
                }
                2 -> {
                    nextString1 =
                        stringAdapter.fromJson(reader) ?: throw DefaultConstructorMarker2.unexpectedNull(
                            "title",
                            "section_title",
                            reader
                        )
                }
                3 -> {
                    nextString2 =
                        stringAdapter.fromJson(reader) ?: throw DefaultConstructorMarker2.unexpectedNull(
                            "icon",
                            "section_icon",
                            reader
                        )
                }
                4 -> {
                    next_LogPageColorCategory = colorCategoryAdapter.fromJson(reader)
                }
                5 -> {
                    isEnabled = booleanAdapter.fromJson(reader) ?: throw DefaultConstructorMarker2.unexpectedNull(
                        "isEnabled",
                        "is_enabled",
                        reader
                    )
                    // -1 and -33 clears bit 5 (value 32), leaving -33 when only is_enabled has
                    // been seen.
                    bitResult0 = bitResult0 and -33
                }
                6 -> {
                    nextModal = modalAdapter.fromJson(reader)
                    // Clears bit 6 (value 64): -33 and -65 gives -97, in either reading order.
                    bitResult0 = bitResult0 and -65
                }
                7 -> {
                    // Neither this branch nor the color category branch changes the mask.
                    nextList = blocksAdapter.fromJson(reader)
                }
            }
        }
        // Missing required keys are reported only after the whole object is consumed, by the
        // missingProperty checks below.
        reader.endObject()
        // -97 means both is_enabled and modal were present, so the primary constructor is called
        // directly without reflection.
        if (bitResult0 == -97) {
            return SectionModel(
                nextInt ?: throw DefaultConstructorMarker2.missingProperty("id", "section_id", reader),
                nextString0 ?: throw DefaultConstructorMarker2.missingProperty("idConstant", "section_id_constant", reader),
                nextString1 ?: throw DefaultConstructorMarker2.missingProperty("title", "section_title", reader),
                nextString2 ?: throw DefaultConstructorMarker2.missingProperty("icon", "section_icon", reader),
                next_LogPageColorCategory,
                isEnabled,
                nextModal,
                nextList
            )
        } else {
            // Looks up the constructor that takes the mask as an extra Int and the marker type as
            // its last parameter, then stores it in constructorCache.
            val localConstructor0 = this.constructorCache
                ?: SectionModel::class.java.getDeclaredConstructor(
                Int::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                LogPageColorCategory::class.java,
                Boolean::class.javaPrimitiveType,
                Modal::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER
            ).also { localConstructor0 ->
                this.constructorCache = localConstructor0
            }
            // Call the synthetic constructor with positional arguments
            return localConstructor0.newInstance(
                nextInt ?: throw DefaultConstructorMarker2.missingProperty("id", "section_id", reader),
                nextString0
                    ?: throw DefaultConstructorMarker2.missingProperty("idConstant", "section_id_constant", reader),
                nextString1 ?: throw DefaultConstructorMarker2.missingProperty("title", "section_title", reader),
                nextString2 ?: throw DefaultConstructorMarker2.missingProperty("icon", "section_icon", reader),
                next_LogPageColorCategory,
                isEnabled,
                nextModal,
                nextList,
                bitResult0,
                null
            )
        }
    }

    /**
     * Writes keys in the same order as the options list, passing nullable properties as they are
     * to adapters typed to accept null.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: SectionModel?
    ) {
        // A null model is rejected with a message pointing to nullSafe() for nullable use.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("section_id")
        this.intAdapter.toJson(writer, value_.id)
        writer.name("section_id_constant")
        this.stringAdapter.toJson(writer, value_.idConstant)
        writer.name("section_title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("section_icon")
        this.stringAdapter.toJson(writer, value_.icon)
        writer.name("section_color_category")
        this.colorCategoryAdapter.toJson(writer, value_._colorCategory)
        writer.name("is_enabled")
        this.booleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("modal")
        this.modalAdapter.toJson(writer, value_.modal)
        writer.name("blocks")
        this.blocksAdapter.toJson(writer, value_.blocks)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 is the exact length of GeneratedJsonAdapter(SectionModel): 21 + 12 + 1 characters.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("SectionModel")
            append(')')
        }
    }
}
