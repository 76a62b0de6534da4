/*
 * Holds a custom benefit program whose four string fields may be null or absent in JSON, and
 * converts it to a BenefitModel.
 */
package com.dordevan.health.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import benefit.BenefitModel

/**
 * Nullable JSON model (Moshi).
 */
@JsonClass(generateAdapter = true,)
class CustomBenefit(
    @Json(name = "program_name")        val programName: String? = null,
    @Json(name = "program_description") val programDescription: String? = null,
    @Json(name = "image")               val image: String? = null,
    @Json(name = "link")                val link: String? = null
) {
    /**
     * Each null becomes an empty string, and the values are passed positionally in the order name,
     * description, image, link.
     */
    fun toNonNullDto(): BenefitModel {
        return BenefitModel(
            programName ?: "",
            programDescription ?: "",
            image ?: "",
            link ?: "",
        )
    }
}
