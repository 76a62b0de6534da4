/*
 * Gson deserializer that reads a JSON string in the "yyyy-MM-dd HH:mm:ss" pattern into a LocalDate
 * through the toLocalDate extension.
 */
package com.britezo.ovia.domain.extensions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeParseException
import java.lang.reflect.Type

class LocalDateDeserializer : JsonDeserializer<LocalDate> {
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?
    ): LocalDate? {
        return try {
            json.asString.toLocalDate("yyyy-MM-dd HH:mm:ss")
        } catch (e: DateTimeParseException) {
            // An unparseable date string gives a null field instead of failing the whole
            // deserialization.
            null
        }
    }
}
