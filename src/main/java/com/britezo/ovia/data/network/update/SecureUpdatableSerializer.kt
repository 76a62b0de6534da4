/*
 * Gson serializer that builds a SecureUpdatable's JSON tree by parsing the character reader it
 * supplies, then calls randomizeData on that source object.
 */
package com.britezo.ovia.data.network.update

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.britezo.ovia.domain.network.update.SecureUpdatable
import java.lang.reflect.Type

class SecureUpdatableSerializer : JsonSerializer<SecureUpdatable> {

    private val parser: JsonParser = JsonParser()

    override fun serialize(
        src: SecureUpdatable,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        try {
            parser.parse(src.toCharArrayReader())
        } finally {
            src.randomizeData()
        }
}
