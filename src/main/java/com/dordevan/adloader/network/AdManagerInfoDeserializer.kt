/*
 * Turns an ad-configuration JSON object into an AdManagerInfo in one pass. It collects the preroll
 * size strings and copies each custom_targeting array into a map of string lists. It derives the
 * user type from the c58 key and gathers every top-level primitive field as a string parameter. A
 * null input skips all parsing and yields empty collections with the logged-out type.
 */
package com.dordevan.adloader.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.britezo.ovia.model.ads.AdManagerInfo
import com.britezo.ovia.model.ads.UserType
import java.lang.reflect.Type

internal class AdManagerInfoDeserializer : JsonDeserializer<AdManagerInfo> {

    @Suppress("RestrictedApi")
    override fun deserialize(e: JsonElement?, type: Type?, context: JsonDeserializationContext?): AdManagerInfo {
        // Stays LOGGED_OUT unless custom_targeting holds a c58 key.
        var userType = UserType.LOGGED_OUT
        val sizesArray = mutableListOf<String>()
        val customTargetingMap = mutableMapOf<String, Collection<String>>()
        val adParams = mutableMapOf<String, String>()
        var targetingMap: JsonObject? = null
        val responseObject = e?.asJsonObject
        responseObject?.apply {
            val sizesElement = responseObject.get("video_preroll_ad_unit_sizes")
            sizesElement?.asJsonArray?.forEach {
                sizesArray.add(it.asString)
            }

            val targetingMapElement = responseObject.get("custom_targeting")
            targetingMap = targetingMapElement?.asJsonObject
            targetingMap?.apply {
                targetingMap?.keySet()?.forEach { key ->
                    val valueList = get(key).asJsonArray
                    val setValue = mutableListOf<String>()
                    for (value in valueList) {
                        setValue.add(value.asString)
                    }
                    // c58 decides the user type: ["1","2"] gives ENTERPRISE because one value is
                    // "2", while ["1"] or an empty array gives CONSUMER.
                    if (key == "c58") {
                        userType = if (valueList.find { it.asString == "2" } != null) {
                            UserType.ENTERPRISE
                        } else {
                            UserType.CONSUMER
                        }
                    }
                    customTargetingMap[key] = setValue
                }
            }

            // Only primitives become ad params, and numbers arrive as text:
            // {"a":5,"custom_targeting":{...}} yields just a="5", since arrays and objects are
            // skipped.
            responseObject.entrySet().forEach { e ->
                if (e.value.isJsonPrimitive) {
                    adParams[e.key] = e.value.asString ?: ""
                }
            }
        }
        return AdManagerInfo(customTargetingMap, sizesArray, userType, adParams)
    }
}
