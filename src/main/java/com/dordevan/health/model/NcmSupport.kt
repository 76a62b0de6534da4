/*
 * Holds a care program's name, description and link from JSON and converts them to a
 * CareManagementModel, with each null becoming an empty string.
 */
package com.dordevan.health.model

import com.squareup.moshi.Json
import uimodel.CareManagementModel

class NcmSupport(
    @Json(name = "program_name") private val programName: String? = null,
    @Json(name = "program_description") private val programDescription: String? = null,
    @Json(name = "link") private val link: String? = null
) {
    fun toSupportItem() = CareManagementModel(
        title       = programName        ?: "",
        description = programDescription ?: "",
        link        = link               ?: ""
    )
}
