/*
 * Gson deserializer that reads a Boolean from either a JSON boolean or a JSON number.
 */
package com.britezo.ovia.data.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BooleanIntegerDeserializer : JsonDeserializer<Boolean> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Boolean? {
        if (json.isJsonPrimitive) {
            val primitive = json.asJsonPrimitive
            if (primitive.isBoolean) {
                return json.asBoolean
            }
            if (primitive.isNumber) {
                // toInt truncates, so 1 and 1.9 give true, while 0, 2 and -1 give false.
                return json.asNumber.toInt() == 1
            }
        }
        // Strings, JSON null, arrays and objects all yield null.
        return null
    }
}
