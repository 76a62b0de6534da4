/*
 * Converts PersonalDetails to and from a snake_case JSON object. fromJson reads keys in any order,
 * skips unknown ones, rejects explicit nulls for the four required fields and tracks which of
 * those it saw in a bitmask. That mask chooses between the plain constructor and a cached
 * default-arguments constructor that is found by reflection. toJson writes all five keys in a
 * fixed order.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.internal.Util as AdapterUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class PersonalDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<PersonalDetails>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * 0 to 4 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "first_name", "last_name", "date_of_birth", "zip_code", "enrollment_code"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "firstName")
    /**
     * A second String adapter, used only for the optional enrollment_code value.
     */
    private val enrollmentCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "enrollmentCode")

    /**
     * The reflective lookup runs on the first fallback and is reused after that; volatile makes
     * the stored reference visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<PersonalDetails>? = null

    override fun fromJson(reader: JsonReader): PersonalDetails {
        var firstName: String? = null
        var lastName: String? = null
        var dateOfBirth: String? = null
        var postalCode: String? = null
        var enrollmentCode: String? = null

        // Each required property clears its bit once read; -16 means all four were present.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null throws before the bit is cleared, so a cleared bit always
                // means a non-null value was stored.
                0 -> { firstName = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("firstName", "first_name", reader); mask = mask and 1.inv() }
                1 -> { lastName = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("lastName", "last_name", reader); mask = mask and 2.inv() }
                2 -> { dateOfBirth = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("dateOfBirth", "date_of_birth", reader); mask = mask and 4.inv() }
                3 -> { postalCode = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("postalCode", "zip_code", reader); mask = mask and 8.inv() }
                // Null is accepted here and no mask bit changes, so enrollment_code never decides
                // which constructor runs.
                4 -> { enrollmentCode = enrollmentCodeAdapter.fromJson(reader) }
            }
        }
        reader.endObject()

        // Example: clearing the values 1, 2, 4 and 8 from -1 leaves -16; if zip_code is absent,
        // only 1, 2 and 4 are cleared, leaving -8, so the fallback runs.
        if (mask == -16) {
            return PersonalDetails(firstName!!, lastName!!, dateOfBirth!!, postalCode!!, enrollmentCode)
        }

        // Missing properties fall back to the synthetic defaults constructor.
        val ctor = cachedConstructor ?: PersonalDetails::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType, AdapterUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).also { cachedConstructor = it }
        // The mask tells the constructor which parameters to replace with their declared defaults,
        // and the trailing null fills its marker parameter.
        return ctor.newInstance(firstName, lastName, dateOfBirth, postalCode, enrollmentCode, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: PersonalDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first_name"); stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name"); stringAdapter.toJson(writer, value_.lastName)
        writer.name("date_of_birth"); stringAdapter.toJson(writer, value_.dateOfBirth)
        writer.name("zip_code"); stringAdapter.toJson(writer, value_.postalCode)
        writer.name("enrollment_code"); enrollmentCodeAdapter.toJson(writer, value_.enrollmentCode)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 37 is the exact length of the result: 21 + 15 + 1 characters.
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("PersonalDetails").append(')')
            .toString()
    }
}
