/*
 * Reads and writes CustomBenefit as a JSON object with the keys program_name, program_description,
 * image and link, all handled by one string adapter. fromJson records the keys it sees in a bit
 * mask and then picks either the direct constructor or the cached default-argument constructor.
 * toJson writes all four keys in that order.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class CustomBenefitJsonAdapter(moshi: Moshi) : JsonAdapter<CustomBenefit>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "program_name",
        "program_description",
        "image",
        "link"
    )
    /**
     * One adapter instance is shared by all four fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "programName")

    @Volatile
    private var constructorRef: Constructor<CustomBenefit>? = null

    override fun fromJson(reader: JsonReader): CustomBenefit {
        reader.beginObject()
        var programName: String? = null
        var programDescription: String? = null
        var image: String? = null
        var link: String? = null
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike the ContentTile adapter, the result is stored without a null check,
                    // so an explicit JSON null is kept and still clears that key's bit.
                    programName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    programDescription = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    link = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys were seen: -1 with bits 1, 2, 4 and 8 cleared is -16.
        if (mask == -16) {
            return CustomBenefit(programName, programDescription, image, link)
        }
        // Every default is null and every unread local is also null, so this path gives the same
        // field values as the direct call. For example, with only image read the mask is -5 and
        // the other three fields come out null.
        val ctor = constructorRef ?: CustomBenefit::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return ctor.newInstance(programName, programDescription, image, link, mask, null)
    }

    /**
     * A null input throws; for a non-null CustomBenefit, each field is passed to the string
     * adapter even when it is null.
     */
    override fun toJson(writer: JsonWriter, nullableValue: CustomBenefit?) {
        val value = nullableValue
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("program_name")
        stringAdapter.toJson(writer, value.programName)
        writer.name("program_description")
        stringAdapter.toJson(writer, value.programDescription)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CustomBenefit)"
    }

}
