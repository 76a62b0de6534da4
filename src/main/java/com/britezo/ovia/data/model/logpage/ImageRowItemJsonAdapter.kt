/*
 * Converts ImageRowItem to and from JSON with Moshi, using four keys. fromJson reads each known
 * key into a local, skips unknown keys, and records in a bit mask which of the three constructor
 * arguments appeared. If all three appeared it calls the constructor directly; otherwise it calls
 * Kotlin's defaults constructor, found by reflection and cached in constructorRef. colorCategory
 * is not a constructor argument, so it is set on the built object afterwards and keeps its default
 * when absent.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageRowItemJsonAdapter(moshi: Moshi) : JsonAdapter<ImageRowItem>() {
    /**
     * The order of these names gives the selectName indices 0 to 3 matched in fromJson, so
     * reordering them means renumbering the when branches.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("data_value", "data_pid2",
                "item_primary_text", "colorCategory")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "dataValue")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "dataPid2")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "primaryText")
    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
            moshi.adapter(SectionColorCategory::class.java, emptySet(), "colorCategory")

    @Volatile
    private var constructorRef: Constructor<ImageRowItem>? = null

    override fun toString(): String = StringBuilder(34).append("GeneratedJsonAdapter(").append("ImageRowItem")
            .append(')').toString()

    override fun fromJson(reader: JsonReader): ImageRowItem {
        var dataValue: String? = null
        // Starts with all bits set, and each branch clears its parameter's bit (1 dataValue, 2
        // dataPid2, 4 primaryText). With only data_value present the mask ends as -2, and the set
        // bits tell the defaults constructor to use defaults for dataPid2 and primaryText.
        var mask0 = -1
        // Starts at 0 rather than null so a placeholder can be passed when the key is absent; the
        // set mask bit makes the defaults constructor ignore it.
        var dataPid2: Int? = 0
        var primaryText: String? = null
        var colorCategory: SectionColorCategory? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // data_value may be JSON null, unlike the other keys, which throw
                    // unexpectedNull on an explicit null.
                    dataValue = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    dataPid2 = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("dataPid2", "data_pid2", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    primaryText = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("primaryText", "item_primary_text", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // No mask bit is cleared because colorCategory is assigned after construction.
                    colorCategory = sectionColorCategoryAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("colorCategory", "colorCategory", reader)
                }
            }
        }
        reader.endObject()
        // All three constructor parameters were read, so the plain constructor can be used
        if (mask0 == -8) {
            // The !! operators hold because a mask of -8 means both branches ran and stored
            // non-null values.
            return ImageRowItem(dataValue, dataPid2!!, primaryText!!).apply {
                this.colorCategory = colorCategory ?: this.colorCategory
            }
        } else {
            val localConstructor: Constructor<ImageRowItem> = this.constructorRef ?:
                    ImageRowItem::class.java.getDeclaredConstructor(String::class.java, Int::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 selects which arguments are replaced by defaults, and the trailing null fills
            // the marker parameter.
            val instance = localConstructor.newInstance(dataValue, dataPid2, primaryText, mask0,
                null)
            return instance.apply {
                this.colorCategory = colorCategory ?: this.colorCategory
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: ImageRowItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written in the same order as options; a null dataValue is handed to
        // nullableStringAdapter, and whether its key then appears depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("data_value")
        nullableStringAdapter.toJson(writer, value_.dataValue)
        writer.name("data_pid2")
        intAdapter.toJson(writer, value_.dataPid2)
        writer.name("item_primary_text")
        stringAdapter.toJson(writer, value_.primaryText)
        writer.name("colorCategory")
        sectionColorCategoryAdapter.toJson(writer, value_.colorCategory)
        writer.endObject()
    }
}
