/*
 * Reads and writes Dependency as a JSON object with moduleName and moduleLicenses keys, and passes
 * each value to the adapter Moshi supplies for its type. The order of keys in options sets the
 * indexes that selectName returns, so the when branches must follow it.
 */
package com.britezo.ovia.ui.activity.licenses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DependencyJsonAdapter(moshi: Moshi) : JsonAdapter<Dependency>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "moduleName",
        "moduleLicenses"
    )

    private val moduleNameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "moduleName")

    private val moduleLicensesAdapter: JsonAdapter<List<ModuleLicense>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ModuleLicense::class.java),
            emptySet(),
            "moduleLicenses"
        )

    override fun fromJson(reader: JsonReader): Dependency {
        var moduleName: String? = null
        var moduleLicenses: List<ModuleLicense>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for moduleName throws at once, and a missing key is caught after the
                // loop by missingProperty.
                0 -> moduleName = moduleNameAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "moduleName",
                        "moduleName",
                        reader
                    )

                // A null or missing value leaves moduleLicenses null, and a repeated key keeps the
                // last value read.
                1 -> moduleLicenses = moduleLicensesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value lets extra keys pass without failing
                    // the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Dependency(
            moduleName = moduleName ?: throw Util.missingProperty(
                "moduleName",
                "moduleName",
                reader
            ),
            moduleLicenses = moduleLicenses
        )
    }

    /**
     * A null value_ throws, so nullable uses need nullSafe(). Otherwise both keys are written in a
     * fixed order.
     */
    override fun toJson(writer: JsonWriter, value_: Dependency?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }
        writer.beginObject()
        writer.name("moduleName")
        moduleNameAdapter.toJson(writer, value_.moduleName)
        writer.name("moduleLicenses")
        moduleLicensesAdapter.toJson(writer, value_.moduleLicenses)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 32) {
        append("GeneratedJsonAdapter(").append("Dependency")
            .append(')')
    }
}
