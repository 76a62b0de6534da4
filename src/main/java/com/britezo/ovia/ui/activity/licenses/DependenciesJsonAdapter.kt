/*
 * Reads and writes Dependencies as a JSON object with one dependencies array, and hands the array
 * to Moshi's adapter for a List of Dependency. fromJson tracks in a bit mask whether the key
 * appeared. If it did, fromJson calls the primary constructor; if not, it calls a defaults
 * constructor found by reflection and cached.
 */
package com.britezo.ovia.ui.activity.licenses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DependenciesJsonAdapter(moshi: Moshi) : JsonAdapter<Dependencies>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dependencies")

    private val dependenciesAdapter: JsonAdapter<List<Dependency>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Dependency::class.java),
            emptySet(),
            "dependencies"
        )

    @Volatile
    private var constructorCache: Constructor<Dependencies>? = null

    override fun fromJson(reader: JsonReader): Dependencies {
        var dependencies: List<Dependency>? = null
        // Bit 0 set means dependencies has not been read; clearing it leaves 0x1.inv().
        var ignoredProperties: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dependencies = dependenciesAdapter.fromJson(reader)
                    if (dependencies == null) {
                        // An explicit JSON null throws here, while a missing key falls back to the
                        // default empty list.
                        throw Util.unexpectedNull("dependencies", "dependencies", reader)
                    }
                    ignoredProperties = ignoredProperties.and(0x1.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"dependencies":[]} clears bit 0 and takes this branch, while {} leaves the
        // mask at -1 and goes to the reflective path.
        if (ignoredProperties == 0x1.inv()) {
            return Dependencies(
                dependencies = dependencies as MutableList<Dependency>
            )
        } else {
            // The constructor that takes the list, the mask and a marker applies the data class
            // default for each set bit. It is looked up once and kept in the volatile field, so
            // two threads racing here only repeat the lookup.
            val localConstructor: Constructor<Dependencies>? = this.constructorCache
            val constructor: Constructor<Dependencies> =
                localConstructor ?: Dependencies::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorCache = it
                }
            // Here dependencies is null and gets replaced by mutableListOf().
            return constructor.newInstance(dependencies, ignoredProperties, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Dependencies?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }
        writer.beginObject()
        writer.name("dependencies")
        dependenciesAdapter.toJson(writer, value_.dependencies)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 34) {
        append("GeneratedJsonAdapter(").append("Dependencies")
            .append(')')
    }
}
