/*
 * Reads and writes WalletEnrollmentUserDetails as a JSON object with six keys: one Boolean,
 * existing_user, and five Strings. One shared String adapter serves all five string keys. fromJson
 * scans keys in any order into nullable locals and skips unknown ones. It then builds the object,
 * throwing unexpectedNull for a key given as JSON null and missingProperty for a key that never
 * appeared. toJson writes the six keys back in the same order the options list them.
 */
package com.dordevan.wallet.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class WalletEnrollmentUserDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletEnrollmentUserDetails>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "existing_user", "sponsor", "first_name", "last_name", "dob", "email"
    )

    /**
     * The "existingUser" label only names the field in Moshi's error reports.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet(), "existingUser"
    )

    /**
     * Shared by sponsor, first_name, last_name, dob and email, although its label names only
     * "sponsor".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "sponsor"
    )

    /**
     * Each local stays null until its key is read, and that null is what later marks the key as
     * missing.
     */
    override fun fromJson(reader: JsonReader): WalletEnrollmentUserDetails {
        var existingUser: Boolean? = null
        var sponsor: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var dateOfBirth: String? = null
        var email: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // JSON null fails here, before the missing-key checks, so null and absence give
                // different errors.
                0 -> existingUser = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("existingUser", "existing_user", reader)
                1 -> sponsor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sponsor", "sponsor", reader)
                2 -> firstName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("firstName", "first_name", reader)
                3 -> lastName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastName", "last_name", reader)
                // The date of birth is stored exactly as sent, with no format or range check.
                4 -> dateOfBirth = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dateOfBirth", "dob", reader)
                5 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned, even for
                    // nested unknown values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checks run in parameter order, so only the first absent key is reported. Example: with
        // both sponsor and email missing, the error names sponsor.
        return WalletEnrollmentUserDetails(
            existingUser = existingUser ?: throw Util.missingProperty("existingUser", "existing_user", reader),
            sponsor = sponsor ?: throw Util.missingProperty("sponsor", "sponsor", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            dateOfBirth = dateOfBirth ?: throw Util.missingProperty("dateOfBirth", "dob", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WalletEnrollmentUserDetails?) {
        if (value == null) {
            // Null is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("existing_user")
        booleanAdapter.toJson(writer, value.existingUser)
        writer.name("sponsor")
        stringAdapter.toJson(writer, value.sponsor)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("dob")
        stringAdapter.toJson(writer, value.dateOfBirth)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("WalletEnrollmentUserDetails").append(')')
        }
    }
}
