/*
 * Moshi adapter for ContractionTimerResponse that reads and writes the single "505" key through a
 * delegate adapter for List<CounterModel>. fromJson records in a bit mask whether the key
 * appeared. If it did, the primary constructor is called directly; otherwise the defaults
 * constructor is called through reflection so the Kotlin default applies. That constructor is
 * looked up once and then reused from a volatile field.
 */
package com.dordevan.contractiontimer.data.model

import com.britezo.ovia.data.model.CounterModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class ContractionTimerResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContractionTimerResponse>() {
    /**
     * Index 0 of these options is the key "505", matched by selectName below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("505")

    private val contractionModelsAdapter: JsonAdapter<List<CounterModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CounterModel::class.java), emptySet(), "contractionModels")

    @Volatile
    private var constructorRef: Constructor<ContractionTimerResponse>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ContractionTimerResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ContractionTimerResponse {
        reader.beginObject()
        var contractionModels: List<CounterModel>? = null
        // -1 has every bit set, and a set bit 0 means parameter 0 was absent and should take its
        // default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    contractionModels = contractionModelsAdapter.fromJson(reader)
                    // Clearing bit 0 marks the list parameter as supplied.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()

        // Only bit 0 cleared means the key was read, so every argument is known.
        if (mask == 0xFFFFFFFE.toInt()) {
            return ContractionTimerResponse(contractionModels)
        }

        // The defaults constructor takes (List, int mask, DefaultConstructorMarker); the mask
        // tells it to substitute the default null for the absent list.
        return constructorRef?.newInstance(contractionModels, mask, null)
            ?: ContractionTimerResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            .newInstance(contractionModels, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ContractionTimerResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("505")
        // The key is always written, even when the list is null.
        contractionModelsAdapter.toJson(writer, value.contractionModels)
        writer.endObject()
    }
}
