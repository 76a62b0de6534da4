/*
 * Converts MemberVerificationData to and from JSON with Moshi using snake_case keys. fromJson
 * collects the six values in any order, skips unknown keys, and records each supplied defaulted
 * parameter in a bit mask. When all five defaulted keys appeared it calls the primary constructor;
 * otherwise it calls the cached Kotlin defaults constructor with the mask. toJson writes all six
 * keys in a fixed order.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

class MemberVerificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<MemberVerificationData>() {
    /**
     * Positions 0 to 5 here are the when branches in fromJson and the mask bit positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "verified", "show_hipaa_toggle", "hipaa_form_url",
        "enterprise_data_sharing", "enterprise_data_sharing_type", "unlock_required"
    )

    /**
     * Non-null and used only for verified, so a JSON null there is an error.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isVerified")

    /**
     * Uses the boxed Boolean type so the three optional flags accept JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showHipaa")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "hipaaUrl")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "dataSharingType")

    @Volatile
    private var constructorRef: Constructor<MemberVerificationData>? = null

    /**
     * Capacity 44 equals the length of the built text.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MemberVerificationData").append(')')
    }

    override fun fromJson(reader: JsonReader): MemberVerificationData {
        var isVerified = false
        reader.beginObject()
        // Each bit stays set while the matching defaulted parameter is missing from the JSON
        var mask0 = -1
        var showHipaa: Boolean? = null
        var hipaaUrl: String? = null
        var dataSharing: Boolean? = null
        var dataSharingType: Int? = null
        var unlockRequired: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null value throws; an absent key leaves bit 0x1 set so the
                    // default of false applies.
                    isVerified = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("isVerified", "verified", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    showHipaa = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    hipaaUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    dataSharing = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                // No mask bit is cleared because this parameter has no default. If the key is
                // absent, the value stays null and is passed as is.
                4 -> dataSharingType = nullableIntAdapter.fromJson(reader)
                5 -> {
                    unlockRequired = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // All defaulted parameters were present
        if (mask0 == -48) {
            return MemberVerificationData(
                isVerified = isVerified,
                showHipaa = showHipaa,
                hipaaUrl = hipaaUrl,
                dataSharing = dataSharing,
                dataSharingType = dataSharingType,
                unlockRequired = unlockRequired
            )
        }
        // Missing parameters take their defaults through the synthetic defaults constructor
        val localConstructor: Constructor<MemberVerificationData> = this.constructorRef
            ?: MemberVerificationData::class.java.getDeclaredConstructor(
                Boolean::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.java,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Bit 0x10 is still set in mask0, but it belongs to a parameter without a default, so
        // dataSharingType is taken from the argument. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            isVerified,
            showHipaa,
            hipaaUrl,
            dataSharing,
            dataSharingType,
            unlockRequired,
            mask0,
            null
        )
    }

    /**
     * Refuses a null value; callers must wrap the adapter with nullSafe() to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: MemberVerificationData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("verified")
        booleanAdapter.toJson(writer, value_.isVerified)
        writer.name("show_hipaa_toggle")
        nullableBooleanAdapter.toJson(writer, value_.showHipaa)
        writer.name("hipaa_form_url")
        stringAdapter.toJson(writer, value_.hipaaUrl)
        writer.name("enterprise_data_sharing")
        nullableBooleanAdapter.toJson(writer, value_.dataSharing)
        writer.name("enterprise_data_sharing_type")
        nullableIntAdapter.toJson(writer, value_.dataSharingType)
        writer.name("unlock_required")
        nullableBooleanAdapter.toJson(writer, value_.unlockRequired)
        writer.endObject()
    }
}
