/*
 * Reads and writes ResponseOption objects as JSON under the keys option_id, option_text and
 * option_exclusive. fromJson walks the object and records in a bit mask which of the two int
 * fields it saw. When both were seen it calls the plain constructor; otherwise it calls a
 * reflected defaults constructor, which it looks up once and caches. toJson always writes all
 * three keys in that order.
 */
package com.dordevan.healthassessment.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class ResponseOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseOption>() {
    /**
     * Key order matters: selectName returns 0, 1 or 2 by position in this list, and the branches
     * in fromJson depend on it.
     */
    private val options = JsonReader.Options.of("option_id", "option_text", "option_exclusive")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "optionId")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "_optionText")

    /**
     * Filled by the first fromJson that needs the defaults constructor; Volatile publishes the
     * reference to other threads, though two first calls may each do the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<ResponseOption>? = null

    override fun fromJson(reader: JsonReader): ResponseOption {
        var optionId: Int? = 0
        var optionText: String? = null
        var optionExclusive: Int? = 0
        // Every bit starts set and a cleared bit marks a field read from JSON. Bit 0 is option_id
        // and bit 2 is option_exclusive, so with both present the mask is -1 and -2 and -5, which
        // is -6.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    optionId = this.intAdapter.fromJson(reader)
                    // A JSON null for option_id is rejected with the exception from
                    // Util.unexpectedNull instead of being stored.
                    if (optionId == null) {
                        throw Util.unexpectedNull("optionId", "option_id", reader)
                    }
                    mask0 = mask0 and -2
                }
                1 -> {
                    optionText = this.stringAdapter.fromJson(reader)
                    // optionText may be null
                }
                2 -> {
                    optionExclusive = this.intAdapter.fromJson(reader)
                    if (optionExclusive == null) {
                        throw Util.unexpectedNull("optionExclusive", "option_exclusive", reader)
                    }
                    mask0 = mask0 and -5
                }
                -1 -> {
                    // Keys not in options give -1, and both the name and its value are skipped so
                    // parsing moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All defaulted properties were present: use the primary constructor
        if (mask0 == -6) {
            return ResponseOption(
                optionId!!,
                optionText,
                optionExclusive!!,
            )
        }

        var constructor: Constructor<ResponseOption>? = this.cachedConstructor
        if (constructor == null) {
            val paramTypes = arrayOf(
                Int::class.javaPrimitiveType!!,
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )

            constructor = ResponseOption::class.java.getDeclaredConstructor(*paramTypes)
            this.cachedConstructor = constructor
        }

        // The mask tells the defaults constructor which parameters take their defaults, so the 0
        // placeholders are ignored for absent keys; the trailing null fills the marker parameter.
        return constructor.newInstance(optionId, optionText, optionExclusive, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ResponseOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("option_id")
        this.intAdapter.toJson(writer, value_.optionId)

        writer.name("option_text")
        this.stringAdapter.toJson(writer, value_._optionText)

        writer.name("option_exclusive")
        this.intAdapter.toJson(writer, value_.optionExclusive)

        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 36 is exactly the length of GeneratedJsonAdapter(ResponseOption).
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ResponseOption").append(')')
        }
    }
}
