/*
 * Wraps an untyped data payload and lazily converts it into UserEligibilityData the first time it
 * is read.
 */
package com.dordevan.wallet.model

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonClass
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@JsonClass(generateAdapter = true)
class UserEligibilityDataResponse(val data: Any?) {

    /**
     * Kept out of JSON; lazy computes the value once and caches it, including a null result.
     */
    @Json(ignore = true)
    val userEligibilityData: UserEligibilityData? by lazy {
        parseUserEligibilityData(this)
    }

    /**
     * Only a Map payload is parsed, through a newly built reflection-based Moshi adapter; any
     * other payload, including null, yields null.
     */
    private fun parseUserEligibilityData(userEligibilityDataResponse: UserEligibilityDataResponse): UserEligibilityData? {
        return when (val dataMap = userEligibilityDataResponse.data) {
            is Map<*, *> -> Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(UserEligibilityData::class.java)
                .fromJsonValue(dataMap)

            else -> null
        }
    }
}
