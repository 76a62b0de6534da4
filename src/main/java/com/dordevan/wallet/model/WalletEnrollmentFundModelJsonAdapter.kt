/*
 * Reads and writes WalletEnrollmentFundModel as a JSON object keyed id, title, details and
 * is_enrolled. One String adapter serves all three text fields, and a primitive Boolean adapter
 * serves is_enrolled. fromJson gathers values into nullable locals while scanning keys in any
 * order, then builds the model. It throws one error if a key is present but null and another if a
 * key is absent. Unknown keys are skipped.
 */
package com.dordevan.wallet.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class WalletEnrollmentFundModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletEnrollmentFundModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "details", "is_enrolled")

    /**
     * The "id" label only names the field in Moshi's error reports; the same adapter also reads
     * and writes title and details.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Boolean's primitive type is never null on the JVM, so the non-null assertion always holds.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isEnrolled")

    override fun fromJson(reader: JsonReader): WalletEnrollmentFundModel {
        var id: String? = null
        var title: String? = null
        var details: String? = null
        var isEnrolled: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Present-but-null values fail here with unexpectedNull. A repeated key simply
                // overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> details = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("details", "details", reader)
                3 -> isEnrolled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isEnrolled", "is_enrolled", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absent keys are reported in this order. Example: {"id":"a","title":"b","details":"c"}
        // passes the first three checks and fails with missingProperty for isEnrolled.
        return WalletEnrollmentFundModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            details = details ?: throw Util.missingProperty("details", "details", reader),
            isEnrolled = isEnrolled ?: throw Util.missingProperty("isEnrolled", "is_enrolled", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WalletEnrollmentFundModel?) {
        if (value == null) {
            // Null is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("details")
        stringAdapter.toJson(writer, value.details)
        writer.name("is_enrolled")
        booleanAdapter.toJson(writer, value.isEnrolled)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("WalletEnrollmentFundModel").append(')')
    }
}
