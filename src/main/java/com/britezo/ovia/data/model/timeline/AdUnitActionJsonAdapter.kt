/*
 * Converts AdUnitAction to and from a JSON object whose only recognized key is "onSelect". The
 * actor value under that key is read and written by Moshi's OviaActor adapter.
 */
package com.britezo.ovia.data.model.timeline

import com.britezo.ovia.domain.model.OviaActor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdUnitActionJsonAdapter(moshi: Moshi) : JsonAdapter<AdUnitAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("onSelect")

    private val oviaActorAdapter: JsonAdapter<OviaActor> = moshi.adapter(OviaActor::class.java,
        emptySet(), "actor")

    override fun fromJson(reader: JsonReader): AdUnitAction {
        var actor: OviaActor? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key; unknown keys
            // are skipped along with their values, so extra fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for onSelect throws at once instead of being stored;
                    // if the key repeats, the last value wins.
                    actor = oviaActorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "actor",
                        "onSelect",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // A missing onSelect key leaves actor null, so a missing-property error is thrown after
        // the object has been fully consumed.
        return actor?.let {
            AdUnitAction(
                it
            )
        } ?: throw Util.missingProperty(
            "actor",
            "onSelect",
            reader
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdUnitAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("onSelect")
        oviaActorAdapter.toJson(writer, value_.actor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"AdUnitAction"})"
}
