/*
 * Reads a JSON object whose keys are property names, each holding an object of field-to-message
 * error entries and an optional "redirect" actor, into a PropertiesStatus. One UpdateStatus is
 * built per property, while every error entry from all properties also goes into one shared map.
 */
package com.britezo.ovia.data.network

import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.model.UpdateStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

class PropertyUpdateStatusAdapter : JsonAdapter<PropertiesStatus>() {
    @FromJson
    override fun fromJson(reader: JsonReader): PropertiesStatus {
        val statuses = mutableListOf<UpdateStatus>()
        val errors = mutableMapOf<String, String>()

        reader.beginObject()

        while (reader.hasNext()) {
            val propertyName = reader.nextName()
            reader.beginObject()

            // Only the first error entry of each property is kept here; for
            // {"email":{"a":"x","b":"y"}} this gives UpdateStatus("email", "a", "x", null), while
            // the map still gets both a and b.
            var errorField = ""
            var errorMessage = ""
            var redirect: OviaActor? = null

            while (reader.hasNext()) {
                val name = reader.nextName()
                if (name == "redirect") {
                    // A new Moshi instance is built for each redirect entry read.
                    redirect = Moshi.Builder().build().adapter(OviaActor::class.java).fromJson(reader)
                } else {
                    val errorMsg = reader.nextString()
                    // Keyed by field name alone, so the same field under a later property
                    // overwrites the earlier message.
                    errors[name] = errorMsg
                    if (errorField.isEmpty()) {
                        errorField = name
                        errorMessage = errorMsg
                    }
                }
            }
            reader.endObject()
            statuses.add(UpdateStatus(propertyName, errorField, errorMessage, redirect))
        }
        reader.endObject()
        // Null rather than an empty map when no property had any error entry.
        return PropertiesStatus(statuses, errors.ifEmpty { null })
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: PropertiesStatus?) {
        // Serialization is not supported; any attempt throws.
        throw UnsupportedOperationException("Not implemented")
    }
}
