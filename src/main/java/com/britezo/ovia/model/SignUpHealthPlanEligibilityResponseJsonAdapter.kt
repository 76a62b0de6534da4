/*
 * Converts SignUpHealthPlanEligibilityResponse to and from a JSON object keyed "265" (a list of
 * Data) and "245" (a single nullable Data), using two Moshi adapters created at construction.
 * While reading, fromJson clears one bit per key it sees. If both keys appeared, it calls the
 * constructor directly. Otherwise it calls a reflectively found constructor overload that receives
 * the mask, and caches that overload in a volatile field shared by later calls.
 */
package com.britezo.ovia.model

import com.britezo.ovia.domain.model.Data
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

internal class SignUpHealthPlanEligibilityResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpHealthPlanEligibilityResponse>() {
    public override fun toJson(
        writer: JsonWriter,
        value: SignUpHealthPlanEligibilityResponse?,
    ): Unit {
        // A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to
        // allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("265")
        this.listOfDataAdapter.toJson(writer, value.indicatedEnterpriseData)
        writer.name("245")
        this.nullableDataAdapter.toJson(writer, value.verifiedEligibleData)
        writer.endObject()
    }

    public override fun fromJson(reader: JsonReader): SignUpHealthPlanEligibilityResponse {
        var indicatedEnterpriseData: List<Data>? = null
        var verifiedEligibleData: Data? = null
        // All bits start set. Bit 0 is cleared for "265" and bit 1 for "245", so remaining set
        // bits mark keys absent from the input.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // The branch numbers are positions in options, so reordering the keys there requires
            // reordering these branches. Unmatched keys give -1 and are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The list key rejects an explicit JSON null by throwing.
                    indicatedEnterpriseData = listOfDataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("indicatedEnterpriseData", "265", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // Unlike "265", an explicit null is accepted here and still clears bit 1, so
                    // the field ends up null either way.
                    verifiedEligibleData = nullableDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Equal only when both keys were read. For example, input with only "265" leaves
        // 0xFFFFFFFE and goes to the reflective branch.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SignUpHealthPlanEligibilityResponse(
                indicatedEnterpriseData = indicatedEnterpriseData as List<Data>,
                verifiedEligibleData = verifiedEligibleData
            )
        } else {
            // The overload takes List, Data, the int mask and the default-constructor marker. It
            // is found once and cached, though concurrent first calls may each look it up.
            val localConstructor: Constructor<SignUpHealthPlanEligibilityResponse> = this.constructorRef ?:
                SignUpHealthPlanEligibilityResponse::class.java.getDeclaredConstructor(List::class.java, Data::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(indicatedEnterpriseData, verifiedEligibleData, mask0, null)
        }
    }

    public override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("SignUpHealthPlanEligibilityResponse").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("265", "245")

    private val listOfDataAdapter: JsonAdapter<List<Data>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Data::class.java), emptySet(), "indicatedEnterpriseData")

    private val nullableDataAdapter: JsonAdapter<Data?> = moshi.adapter(Data::class.java, emptySet(), "verifiedEligibleData")

    @Volatile
    private var constructorRef: Constructor<SignUpHealthPlanEligibilityResponse>? = null
}
