/*
 * Reads and writes Answer as a JSON object with the keys option_id, count and percentage. fromJson
 * walks the object once and records in a bit mask which of the three fields were present. When all
 * three were present it calls the constructor directly. Otherwise it invokes Answer's synthetic
 * defaults constructor through reflection, so that missing fields take their declared defaults.
 * toJson always writes all three keys in a fixed order.
 */
package com.dordevan.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class AnswerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Answer>() {
    /**
     * The order here sets the indexes that selectName returns: 0 is option_id, 1 is count and 2 is
     * percentage.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("option_id", "count", "percentage")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "optionId")

    @Volatile
    private var constructorRef: Constructor<Answer>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(${"Answer"})"

    public override fun fromJson(reader: JsonReader): Answer {
        var optionId: Int? = 0
        var count: Int? = 0
        var percentage: Int? = 0
        // A set bit means the matching parameter was absent and should take its default: bit 0 is
        // optionId, bit 1 is count and bit 2 is percentage.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here rather than replaced by the default.
                    optionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionId",
                        "option_id", reader)
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                        "count", reader)
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                2 -> {
                    percentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentage",
                        "percentage", reader)
                    mask0 = mask0 and (0xfffffffb).toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning every field was present; for
        // example, a payload missing count leaves 0xfffffffa and takes the reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            return Answer(
                optionId = optionId!!,
                count = count!!,
                percentage = percentage!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Answer> = this.constructorRef ?:
                Answer::class.java.getDeclaredConstructor(java.lang.Integer.TYPE,
                java.lang.Integer.TYPE, java.lang.Integer.TYPE, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The values at positions whose mask bit is still set are ignored by the synthetic
            // constructor and replaced by the defaults; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(optionId, count, percentage, mask0,
                null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Answer?) {
        // A nullable Answer must be written through nullSafe(); a bare null aborts the write.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("option_id")
        intAdapter.toJson(writer, value_.optionId)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("percentage")
        intAdapter.toJson(writer, value_.percentage)
        writer.endObject()
    }
}
