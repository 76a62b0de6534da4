/*
 * Reads and writes ProductPartnerResponse as a JSON object with the single key "3929". It hands
 * that key's value to the ProductPartnerData adapter obtained from the same Moshi instance.
 * fromJson clears bit 0 of a mask when the key is found, and from that mask it picks either the
 * primary constructor or the cached synthetic defaults constructor.
 */
package com.britezo.ovia.model.benefit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductPartnerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductPartnerResponse>() {
    private val options = JsonReader.Options.of("3929")
    /**
     * Looked up once when this adapter is built. Nested parsing, including the nested object's own
     * missing-key defaults, happens inside this delegate.
     */
    private val productPartnerDataAdapter = moshi.adapter<ProductPartnerData>(
        ProductPartnerData::class.java, emptySet(), "data"
    )

    @Volatile
    private var constructorRef: Constructor<ProductPartnerResponse>? = null

    override fun toString() = buildString(44) {
        append("GeneratedJsonAdapter(").append("ProductPartnerResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductPartnerResponse {
        var data: ProductPartnerData? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any other key is skipped along with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for "3929" throws instead of falling back to the
                    // default, since only a missing key leaves the bit set.
                    data = productPartnerDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "3929", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Only bit 0 is used. A value of 0xfffffffe means "3929" was present and data is non-null.
        if (mask0 == 0xfffffffe.toInt()) {
            return ProductPartnerResponse(
                data = data as ProductPartnerData
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Kotlin's defaults constructor takes the normal parameters, then the int mask,
                // then a marker argument that is passed as null.
                localConstructor = ProductPartnerResponse::class.java.getDeclaredConstructor(
                    ProductPartnerData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // When "3929" was absent, data is null and the mask is -1, so the constructor builds
            // ProductPartnerData() itself.
            return localConstructor!!.newInstance(data, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ProductPartnerResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("3929")
        // The key is always written, even when data holds only defaults.
        productPartnerDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
