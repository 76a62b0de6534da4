/*
 * Reads and writes ProductPartnerData as a JSON object with three snake_case keys. fromJson
 * matches each key against options, decodes its value through the shared string or boolean
 * adapter, and clears one mask bit per key found. If every key was seen, it calls the primary
 * constructor. Otherwise it calls Kotlin's synthetic defaults constructor, looked up by reflection
 * once and cached in constructorRef, so missing properties take their declared defaults. toJson
 * always writes all three keys.
 */
package com.britezo.ovia.model.benefit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductPartnerDataJsonAdapter(moshi: Moshi) : JsonAdapter<ProductPartnerData>() {
    /**
     * The positions here are the indices that selectName returns, so they must stay in step with
     * the when branches below.
     */
    private val options = JsonReader.Options.of("enrollment_date", "has_partner_services", "partner_name")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "enrollmentDate")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hasPartnerServices")

    @Volatile
    private var constructorRef: Constructor<ProductPartnerData>? = null

    override fun toString() = buildString(40) {
        append("GeneratedJsonAdapter(").append("ProductPartnerData").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductPartnerData {
        var enrollmentDate: String? = null
        var hasPartnerServices: Boolean? = false
        var partnerName: String? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options return -1 and are skipped along with their value, so extra JSON
            // fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enrollmentDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enrollmentDate", "enrollment_date", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    hasPartnerServices = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasPartnerServices", "has_partner_services", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    partnerName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("partnerName", "partner_name", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0 to 2 cleared, which means all three keys were read. If only
        // partner_name appeared, mask0 is 0xfffffffb and bits 0 and 1 stay set, so the else branch
        // gives enrollmentDate "" and hasPartnerServices false.
        if (mask0 == 0xfffffff8.toInt()) {
            return ProductPartnerData(
                enrollmentDate = enrollmentDate as String,
                hasPartnerServices = hasPartnerServices as Boolean,
                partnerName = partnerName as String
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = ProductPartnerData::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            return localConstructor!!.newInstance(enrollmentDate, hasPartnerServices, partnerName, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ProductPartnerData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enrollment_date")
        stringAdapter.toJson(writer, value.enrollmentDate)
        writer.name("has_partner_services")
        booleanAdapter.toJson(writer, value.hasPartnerServices)
        writer.name("partner_name")
        stringAdapter.toJson(writer, value.partnerName)
        writer.endObject()
    }
}
