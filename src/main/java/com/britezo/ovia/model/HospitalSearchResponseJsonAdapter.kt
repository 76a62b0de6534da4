/*
 * Reads and writes HospitalSearchResponse as a JSON object whose only key is "1126", holding an
 * array parsed element by element through Moshi's adapter for Hospital. fromJson records in a bit
 * mask whether the key was seen. It then calls either the primary constructor or, through
 * reflection, the defaulting constructor so that the Kotlin default applies.
 */
package com.britezo.ovia.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class HospitalSearchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HospitalSearchResponse>() {
    override fun toString() = buildString(44) {
        append("GeneratedJsonAdapter(").append("HospitalSearchResponse").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("1126")

    private val listOfHospitalAdapter: JsonAdapter<List<Hospital>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Hospital::class.java
            ),
            emptySet(),
            "hospitalList"
        )

    @Volatile
    private var constructorRef: Constructor<HospitalSearchResponse>? = null

    override fun fromJson(reader: JsonReader): HospitalSearchResponse {
        var hospitalList: List<Hospital>? = null
        // A set bit 0 means hospitalList was not read and must take its default; starting at -1
        // marks every bit as missing.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hospitalList = listOfHospitalAdapter.fromJson(reader)
                    if (hospitalList == null) {
                        throw Util.unexpectedNull(
                            "hospitalList",
                            "1126",
                            reader
                        )
                    }
                    // Clearing bit 0 turns -1 into -2, exactly the 0x00000001.inv() value checked
                    // below.
                    mask0 = mask0 and 0x00000001.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (mask0 == 0x00000001.inv()) {
            // All parameters are present.
            HospitalSearchResponse(
                hospitalList = hospitalList!!
            )
        } else {
            val constructorRef = this.constructorRef
                ?: HospitalSearchResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // For input {} the mask stays -1 and hospitalList is null, so the defaulting
            // constructor disregards that null and substitutes an empty list.
            constructorRef.newInstance(hospitalList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: HospitalSearchResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("1126")
        listOfHospitalAdapter.toJson(writer, value.hospitalList)
        writer.endObject()
    }
}
