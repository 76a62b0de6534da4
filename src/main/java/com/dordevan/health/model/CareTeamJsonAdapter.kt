/*
 * Reads and writes CareTeam as a JSON object with the keys type, link, inbox_link, ncm_support and
 * content_tiles, handing each value to an adapter taken from the Moshi instance at construction.
 * fromJson walks the object once and records in a bit mask which keys it saw. It then builds the
 * result either with a direct constructor call or through a cached reflective constructor that
 * fills in defaults for absent keys. toJson goes through writeCareTeam, which emits all five keys
 * in a fixed order.
 */
package com.dordevan.health.model

import com.dordevan.coaching.data.model.SenderCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class CareTeamJsonAdapter(moshi: Moshi) : JsonAdapter<CareTeam>() {

    /**
     * The position of each name here is what selectName returns, so the when branches in fromJson
     * and the mask bits 1, 2, 4, 8 and 16 depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "link",
        "inbox_link",
        "ncm_support",
        "content_tiles"
    )

    private val typeAdapter: JsonAdapter<SenderCategory> = moshi.adapter(SenderCategory::class.java, emptySet(), "type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "servicesLink")
    private val nullableNcmSupportAdapter: JsonAdapter<NcmSupport> = moshi.adapter(NcmSupport::class.java, emptySet(), "ncmSupport")
    /**
     * A parameterized type is needed because the List class literal alone would lose the
     * ContentTile element type to erasure.
     */
    private val contentTilesAdapter = moshi.adapter<List<ContentTile>>(
        Types.newParameterizedType(List::class.java, ContentTile::class.java),
        emptySet(),
        "contentTiles"
    )

    @Volatile
    private var constructorRef: Constructor<CareTeam>? = null

    override fun fromJson(reader: JsonReader): CareTeam {
        reader.beginObject()

        // Starts with every bit set, and each key read clears its own bit, so a bit still set
        // marks a missing key.
        var mask = -1
        var type: SenderCategory? = null
        var servicesLink: String? = null  // "link"
        var inboxLink: String? = null
        var ncmSupport: NcmSupport? = null
        var contentTiles: List<ContentTile>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under any of the five keys throws instead of being stored.
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    servicesLink = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("servicesLink", "link", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    inboxLink = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("inboxLink", "inbox_link", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    ncmSupport = nullableNcmSupportAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("ncmSupport", "ncm_support", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    contentTiles = contentTilesAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("contentTiles", "content_tiles", reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    // Keys not listed in options are skipped along with their values, so extra
                    // keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -1 with the low five bits cleared is -32, so this holds only when every key was read,
        // and the casts below never meet null.
        if (mask == -32) { // all 5 fields present
            return CareTeam(
                type = type as SenderCategory,
                servicesLink = servicesLink as String,
                inboxLink = inboxLink as String,
                ncmSupport = ncmSupport as NcmSupport,
                contentTiles = contentTiles as List<ContentTile>
            )
        }

        // Example: with no link, bit 2 stays set and mask is -30; the Kotlin default-argument
        // constructor takes the mask and a marker and uses the parameter default for each set bit.
        val ctor = constructorRef ?: CareTeam::class.java.getDeclaredConstructor(
            SenderCategory::class.java,
            String::class.java,
            String::class.java,
            NcmSupport::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        return ctor.newInstance(type, servicesLink, inboxLink, ncmSupport, contentTiles, mask, null)
    }

    /**
     * A null value throws instead of writing JSON null; callers that need null output must wrap
     * the adapter with nullSafe().
     */
    fun writeCareTeam(writer: JsonWriter, value: CareTeam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("type")
        typeAdapter.toJson(writer, value.type)

        writer.name("link")
        stringAdapter.toJson(writer, value.servicesLink)

        writer.name("inbox_link")
        stringAdapter.toJson(writer, value.inboxLink)

        writer.name("ncm_support")
        nullableNcmSupportAdapter.toJson(writer, value.ncmSupport)

        writer.name("content_tiles")
        contentTilesAdapter.toJson(writer, value.contentTiles)

        writer.endObject()
    }

    override fun toJson(writer: JsonWriter, value: CareTeam?) {
        writeCareTeam(writer, value)
    }

    override fun toString(): String = "GeneratedJsonAdapter(CareTeam)"
}
