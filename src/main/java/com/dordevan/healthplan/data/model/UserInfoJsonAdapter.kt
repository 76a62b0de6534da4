/*
 * Converts UserInfo to and from a JSON object with abbreviated keys, using one String adapter for
 * all six text fields. fromJson reads keys in any order, skips unknown ones and makes no null
 * checks. It tracks only whether e_d_s_t appeared: if so it calls the plain constructor, and
 * otherwise a cached default-arguments constructor supplies sharingType's declared default. toJson
 * writes all eight keys in a fixed order.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.internal.Util as AdapterUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {
    /**
     * selectName returns a key's position here, so this order must match the when branches 0 to 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "f_n", "l_n", "d_o_b", "z_c", "e_c", "m_c", "h_o_i", "e_d_s_t"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "_firstName")
    /**
     * javaObjectType requests the boxed Boolean and Integer types, matching the nullable Kotlin
     * properties.
     */
    private val hipaaOptInAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hipaaOptIn")
    private val sharingTypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "sharingType")

    /**
     * Filled on the first read without e_d_s_t and reused after that; volatile publishes it to
     * other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<UserInfo>? = null

    override fun fromJson(reader: JsonReader): UserInfo {
        var firstName: String? = null
        var lastName: String? = null
        var dateOfBirth: String? = null
        var postalCode: String? = null
        var enrollmentCode: String? = null
        var memberId: String? = null
        var hipaaOptIn: Boolean? = null
        var sharingType: Int? = null

        // -129 marks that the defaulted sharingType was read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { firstName = stringAdapter.fromJson(reader) }
                1 -> { lastName = stringAdapter.fromJson(reader) }
                2 -> { dateOfBirth = stringAdapter.fromJson(reader) }
                3 -> { postalCode = stringAdapter.fromJson(reader) }
                4 -> { enrollmentCode = stringAdapter.fromJson(reader) }
                5 -> { memberId = stringAdapter.fromJson(reader) }
                6 -> { hipaaOptIn = hipaaOptInAdapter.fromJson(reader) }
                // -129 is -1 with bit 7 (value 128) cleared, and bit 7 stands for sharingType, the
                // eighth constructor parameter; it is set even when the value read is null.
                7 -> { sharingType = sharingTypeAdapter.fromJson(reader); mask = -129 }
            }
        }
        reader.endObject()

        // So a present e_d_s_t key, even one whose value is null, goes straight to the plain
        // constructor.
        if (mask == -129) {
            return UserInfo(firstName, lastName, dateOfBirth, postalCode, enrollmentCode, memberId, hipaaOptIn, sharingType)
        }

        // Without sharingType the synthetic defaults constructor supplies its default.
        val ctor = cachedConstructor ?: UserInfo::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, AdapterUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).also { cachedConstructor = it }
        // Here mask is still -1, so the default-arguments constructor uses the declared default
        // for sharingType, the only parameter that has one; the trailing null fills its marker
        // parameter.
        return ctor.newInstance(firstName, lastName, dateOfBirth, postalCode, enrollmentCode, memberId, hipaaOptIn, sharingType, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: UserInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The private backing properties are read through the public getters, with keys written in
        // the same order as options.
        writer.name("f_n"); stringAdapter.toJson(writer, value_.firstName)
        writer.name("l_n"); stringAdapter.toJson(writer, value_.lastName)
        writer.name("d_o_b"); stringAdapter.toJson(writer, value_.dateOfBirth)
        writer.name("z_c"); stringAdapter.toJson(writer, value_.postalCode)
        writer.name("e_c"); stringAdapter.toJson(writer, value_.enrollmentCode)
        writer.name("m_c"); stringAdapter.toJson(writer, value_.memberId)
        writer.name("h_o_i"); hipaaOptInAdapter.toJson(writer, value_.hipaaOptIn)
        writer.name("e_d_s_t"); sharingTypeAdapter.toJson(writer, value_.sharingType)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 30 matches the result's length: 21 + 8 + 1 characters.
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("UserInfo").append(')').toString()
    }
}
