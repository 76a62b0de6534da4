/*
 * Turns a JSON object into the BirthControlMethod subtype that its numeric "method" field names,
 * then lets Gson fill in that subtype from the same object.
 */
package com.dordevan.fentavia.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * A non-object element or a missing "method" field fails before any subtype is chosen.
 */
class BirthControlMethodDeserializer : JsonDeserializer<BirthControlMethod> {
    // Picks the concrete subtype from the numeric "method" field.
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext
    ): BirthControlMethod = when (json.asJsonObject["method"].asInt) {
        // Codes match by value, not by order: a "method" of 30 yields MiniPill though it is listed
        // before 20.
        10 -> context.deserialize<BirthControlMethod.ComboPill>(json, BirthControlMethod.ComboPill::class.java)
        30 -> context.deserialize<BirthControlMethod.MiniPill>(json, BirthControlMethod.MiniPill::class.java)
        20 -> context.deserialize<BirthControlMethod.ExtendedPill>(json, BirthControlMethod.ExtendedPill::class.java)
        80 -> context.deserialize<BirthControlMethod.Ring>(json, BirthControlMethod.Ring::class.java)
        90 -> context.deserialize<BirthControlMethod.Shot>(json, BirthControlMethod.Shot::class.java)
        40 -> context.deserialize<BirthControlMethod.Implant>(json, BirthControlMethod.Implant::class.java)
        // Both 50 and 60 give Iud; any unlisted code throws IllegalArgumentException.
        50, 60 -> context.deserialize<BirthControlMethod.Iud>(json, BirthControlMethod.Iud::class.java)
        70 -> context.deserialize<BirthControlMethod.Patch>(json, BirthControlMethod.Patch::class.java)
        else -> throw IllegalArgumentException()
    }
}
