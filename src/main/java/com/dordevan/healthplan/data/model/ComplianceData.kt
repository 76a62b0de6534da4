/*
 * Holds three optional JSON fields, the terms and hipaa_opt_in flags and an integer sharing type,
 * each of which stays null when absent.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ComplianceData(
    @Json(name = "terms")
    val terms: Boolean?,

    @Json(name = "hipaa_opt_in")
    val hipaaOptIn: Boolean?,

    @Json(name = "enterprise_data_sharing_type")
    val sharingType : Int?
    )
