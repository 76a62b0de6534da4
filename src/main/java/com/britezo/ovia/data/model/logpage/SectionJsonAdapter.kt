/*
 * Converts Section to and from JSON, mapping the section_* keys, ad_unit_code, blocks and modal
 * onto its constructor parameters. Each type has its own Moshi adapter, built once per instance.
 * Reading collects every value into a local and records in a bit mask which defaulted parameters
 * appeared. It then calls either the primary constructor or, when some were absent, Kotlin's
 * default-argument constructor, found by reflection and cached in constructorRef. Writing visits
 * all seven properties in a fixed order.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Section>() {

    /**
     * selectName returns the index in this list, and fromJson's branches rely on it. Each index
     * also equals the constructor parameter position, which is why the defaulted parameters use
     * mask bits 4, 5 and 6.
     */
    private val options = JsonReader.Options.of(
        "section_id",
        "section_title",
        "section_icon",
        "section_color_category",
        "ad_unit_code",
        "blocks",
        "modal"
    )

    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType,
        emptySet(),
        "id"
    )

    /**
     * Shared by section_title and section_icon, since both are non-null strings.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "title"
    )

    private val nullableSectionColorCategoryAdapter =
        moshi.adapter<SectionColorCategory?>(
            SectionColorCategory::class.java,
            emptySet(),
            "_colorCategory"
        )

    private val nullableStringAdapter =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "adUnit"
        )

    private val nullableListOfBlockAdapter =
        moshi.adapter<List<Block>?>(
            Types.newParameterizedType(List::class.java, Block::class.java),
            emptySet(),
            "blocks"
        )

    private val nullableModalAdapter =
        moshi.adapter<Modal?>(
            Modal::class.java,
            emptySet(),
            "modal"
        )

    /**
     * The reflective constructor is looked up on first need and reused afterwards. Concurrent
     * first calls may each look it up, but they all store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Section>? = null

    override fun toJson(writer: JsonWriter, value: Section?) {
        // A null Section is rejected rather than written as JSON null; nullable uses need
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("section_id")
        intAdapter.toJson(writer, value.id)
        writer.name("section_title")
        stringAdapter.toJson(writer, value.title)
        writer.name("section_icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("section_color_category")
        nullableSectionColorCategoryAdapter.toJson(writer, value._colorCategory)
        writer.name("ad_unit_code")
        nullableStringAdapter.toJson(writer, value.adUnit)
        writer.name("blocks")
        nullableListOfBlockAdapter.toJson(writer, value.blocks)
        writer.name("modal")
        nullableModalAdapter.toJson(writer, value.modal)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Section {
        reader.beginObject()
        // All 32 bits start set. Reading ad_unit_code, blocks or modal clears bit 4, 5 or 6
        // respectively, so a bit still set means that parameter takes its default value.
        var mask = -1
        var id: Int? = null
        var title: String? = null
        var icon: String? = null
        var _colorCategory: SectionColorCategory? = null
        var adUnit: String? = null
        var blocks: List<Block>? = null
        var modal: Modal? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id",
                            "section_id",
                            reader
                        )
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title",
                            "section_title",
                            reader
                        )
                    }
                }
                2 -> {
                    icon = stringAdapter.fromJson(reader)
                    if (icon == null) {
                        throw Util.unexpectedNull(
                            "icon",
                            "section_icon",
                            reader
                        )
                    }
                }
                // This key has no default and no null check. A missing or null
                // section_color_category leaves _colorCategory null, which Section.colorCategory
                // later turns into MISC.
                3 -> _colorCategory = nullableSectionColorCategoryAdapter.fromJson(reader)
                4 -> {
                    adUnit = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    blocks = nullableListOfBlockAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    modal = nullableModalAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff8f is -1 with bits 4, 5 and 6 cleared, meaning all three defaulted keys
        // appeared, even if their values were JSON null.
        if (mask == 0xffffff8f.toInt()) {
            // Every parameter with a default value was read, so the primary constructor can be used
            val id_ = id ?: throw Util.missingProperty("id", "section_id", reader)
            val title_ = title ?: throw Util.missingProperty("title", "section_title", reader)
            val icon_ = icon ?: throw Util.missingProperty("icon", "section_icon", reader)
            return Section(
                id = id_,
                title = title_,
                icon = icon_,
                _colorCategory = _colorCategory,
                adUnit = adUnit,
                blocks = blocks,
                modal = modal
            )
        } else {
            // Example: JSON whose only defaulted key is blocks gives mask 0xffffffdf. Bits 4 and 6
            // stay set, so adUnit and modal get their null defaults while blocks keeps the parsed
            // list. The parameter types must match Section's primary constructor in order,
            // followed by the int mask and the default-constructor marker, or
            // getDeclaredConstructor throws.
            val localConstructor: Constructor<Section> = this.constructorRef ?: Section::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                SectionColorCategory::class.java,
                String::class.java,
                List::class.java,
                Modal::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Required properties are checked on both paths. A missing section_id, section_title
            // or section_icon throws here, while an explicit null for any of them already threw
            // inside the loop.
            val id_ = id ?: throw Util.missingProperty("id", "section_id", reader)
            val title_ = title ?: throw Util.missingProperty("title", "section_title", reader)
            val icon_ = icon ?: throw Util.missingProperty("icon", "section_icon", reader)
            // The trailing null fills the marker parameter. Only bits 4 to 6 of mask decide which
            // arguments are replaced by defaults.
            return localConstructor.newInstance(
                id_, title_, icon_, _colorCategory, adUnit, blocks, modal, mask,
                null
            )
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Section)"
    }
}
