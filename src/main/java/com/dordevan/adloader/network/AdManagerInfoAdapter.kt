/*
 * Turns a JSON object into AdManagerInfo in one pass over its names, filling local collections and
 * building the result only after the object closes. Ad unit names, the user criteria query string,
 * ppid and the non-personalized flag all go into one string map. Preroll sizes become a list,
 * custom targeting becomes a list of values per key, and checklist entries become a map per id.
 * The user type starts as LOGGED_OUT and changes only when custom targeting has a c58 key. Names
 * it does not know are skipped, so extra fields do not break parsing.
 */
package com.dordevan.adloader.network

import com.britezo.ovia.model.ads.AdManagerInfo
import com.britezo.ovia.model.ads.UserType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

class AdManagerInfoAdapter {
    @FromJson fun fromJson(reader: JsonReader): AdManagerInfo {
        var userType = UserType.LOGGED_OUT
        val videoPrerollAdUnitSizes = mutableListOf<String>()
        val mapCustomTargeting = mutableMapOf<String, List<String>>()
        val mapAdUnits = mutableMapOf<String, String>()
        val mapChecklistAdUnits = mutableMapOf<Int, Map<String, String>>()

        reader.beginObject()

        while (reader.hasNext()) {
            // Each listed name keeps its value under its own JSON name. non_personalized_ads is
            // stored as "true" or "false", and a repeated name overwrites the earlier entry.
            when (val name = reader.nextName()) {
                "pop_up_ad_unit",
                "leaderboard_ad_unit",
                "video_preroll_ad_unit",
                "ralrimex_header_ad_unit",
                "ralrimex_interstitial_ad_unit",
                "ralrimex_intro_card_ad_unit",
                "community_banner_ad_unit",
                "dlp_header_ad_unit",
                "dlp_section_ad_unit",
                "pregnancy_by_week_ad_unit",
                "pregnancy_bump_tracker_banner_ad_unit",
                "parenting_milestone_list_ad_unit",
                "in_the_womb_banner_ad_unit",
                "user_criteria_query_string",
                "ppid" -> mapAdUnits[name] = reader.nextString()

                "non_personalized_ads" -> mapAdUnits[name] = reader.nextBoolean().toString()

                "video_preroll_ad_unit_sizes" -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        videoPrerollAdUnitSizes.add(reader.nextString())
                    }
                    reader.endArray()
                }

                "custom_targeting" -> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        val k = reader.nextName()
                        val v = mutableListOf<String>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            v.add(reader.nextString())
                        }
                        reader.endArray()

                        mapCustomTargeting[k] = v

                        if (k == "c58") {
                            // Example: c58 ["1","2"] gives ENTERPRISE, while ["1"] or [] gives
                            // CONSUMER; a later c58 key replaces the earlier result.
                            userType = if (v.isNotEmpty() && v.any { it == "2" }) UserType.ENTERPRISE else UserType.CONSUMER
                        }
                    }
                    reader.endObject()
                }

                "checklist_ad_units" -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        reader.beginObject()
                        // This local shadows the outer mapAdUnits, so each checklist's units go
                        // into a fresh map, not the top-level one.
                        val mapAdUnits = mutableMapOf<String, String>()
                        var checklistId: Int? = null
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "checklist_id" -> checklistId = reader.nextInt()

                                "ad_units" -> {
                                    reader.beginObject()
                                    while (reader.hasNext()) {
                                        mapAdUnits[reader.nextName()] = reader.nextString()
                                    }
                                    reader.endObject()
                                }

                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()

                        // Entries without checklist_id are dropped, and a repeated id replaces the
                        // earlier map.
                        checklistId?.let { mapChecklistAdUnits[it] = mapAdUnits }
                    }
                    reader.endArray()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Takes the first c7 value, so ["abc","x"] gives "abc"; a missing key or an empty list
        // gives an empty string.
        val cpValue = mapCustomTargeting[C_7]?.firstOrNull().orEmpty()
        return AdManagerInfo(mapCustomTargeting, videoPrerollAdUnitSizes, userType, cpValue, mapChecklistAdUnits, mapAdUnits)
    }

    companion object {
        private const val C_7 = "c7"
    }
}
