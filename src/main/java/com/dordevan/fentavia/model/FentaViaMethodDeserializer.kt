package com.dordevan.fentavia.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FentaViaMethodDeserializer : JsonDeserializer<FentaViaMethod> {
    // Picks the concrete subtype from the numeric "method" field.
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext
    ): FentaViaMethod = when (json.asJsonObject["method"].asInt) {
        // A "method" code not listed here throws IllegalArgumentException, and a missing "method"
        // key also throws; nothing falls back to a default.
        10 -> context.deserialize<FentaViaMethod.ComboPill>(json, FentaViaMethod.ComboPill::class.java)
        30 -> context.deserialize<FentaViaMethod.MiniPill>(json, FentaViaMethod.MiniPill::class.java)
        20 -> context.deserialize<FentaViaMethod.ExtendedPill>(json, FentaViaMethod.ExtendedPill::class.java)
        80 -> context.deserialize<FentaViaMethod.Ring>(json, FentaViaMethod.Ring::class.java)
        90 -> context.deserialize<FentaViaMethod.Shot>(json, FentaViaMethod.Shot::class.java)
        40 -> context.deserialize<FentaViaMethod.Implant>(json, FentaViaMethod.Implant::class.java)
        // Codes 50 and 60 both produce Iud.
        50, 60 -> context.deserialize<FentaViaMethod.Iud>(json, FentaViaMethod.Iud::class.java)
        70 -> context.deserialize<FentaViaMethod.Patch>(json, FentaViaMethod.Patch::class.java)
        else -> throw IllegalArgumentException()
    }
}
