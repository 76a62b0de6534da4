/*
 * Reads ad-targeting JSON into an AdManagerInfo by hand, walking one object field by field. The
 * nested targeting object fills the list map and may set the user type. Two named keys fill the
 * string map, and every other key is skipped. The state is taken from the finished targeting map,
 * so it relies on that map being complete.
 */
package com.britezo.ovia.model.ads

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

class AdManagerInfoAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): AdManagerInfo {
        var userType = UserType.LOGGED_OUT
        val customTargetData = mutableMapOf<String, List<String>>()
        val stringValues = mutableMapOf<String, String>()
        reader.beginObject()
        while (reader.hasNext()) {
            when (val name = reader.nextName()) {
                // Each key maps to an array whose elements are read as strings; a repeated key
                // replaces the earlier list.
                CUSTOM_TARGETING -> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        val key = reader.nextName()
                        val valuesList = mutableListOf<String>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val value = reader.nextString()
                            valuesList.add(value)
                        }
                        reader.endArray()
                        customTargetData[key] = valuesList
                        // If HEALTH_PARTNER_ID never appears, userType stays LOGGED_OUT. A list
                        // containing ENTERPRISE_USER gives ENTERPRISE, and any other list, even an
                        // empty one, gives CONSUMER.
                        if (key == HEALTH_PARTNER_ID) {
                            userType = if (valuesList.isNotEmpty() && valuesList.any { it == ENTERPRISE_USER }) {
                                UserType.ENTERPRISE
                            } else {
                                UserType.CONSUMER
                            }
                        }
                    }
                    reader.endObject()
                }

                // The boolean is stored as the text "true" or "false" so it fits the string map.
                AdManagerInfo.NON_PERSONALIZED_ADS ->
                    stringValues[name] = reader.nextBoolean().toString()

                AdManagerInfo.PUBLISHER_PROVIDED_ID,
                AdManagerInfo.USER_CRITERIA_QUERY_STRING ->
                    stringValues[name] = reader.nextString()

                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return AdManagerInfo(
            customTargetData = customTargetData,
            userType =  userType,
            usState = customTargetData[US_STATE_ID]?.firstOrNull().orEmpty(),
            stringValues = stringValues
        )
    }

    companion object {
        private const val CUSTOM_TARGETING = "custom_targeting"
        private const val HEALTH_PARTNER_ID = "c58"
        private const val ENTERPRISE_USER = "2"
    }
}

/**
 * The first value under this targeting key becomes usState.
 */
const val US_STATE_ID = "c7"
const val PREGNANCY_TRIMESTER = "c25"
