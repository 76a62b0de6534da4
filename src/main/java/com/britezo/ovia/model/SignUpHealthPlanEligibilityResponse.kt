/*
 * Models a sign-up eligibility response whose two fields default to an empty list and null, plus a
 * check that combines them.
 */
package com.britezo.ovia.model

import com.britezo.ovia.domain.model.Data
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignUpHealthPlanEligibilityResponse(
    @Json(name = "265")
    val indicatedEnterpriseData: List<Data> = emptyList(),

    @Json(name = "245")
    val verifiedEligibleData: Data? = null
) {
    /**
     * True only when the first indicated entry has intValue 1 and the verified entry has intValue
     * 0. An empty list or a null verified entry gives false.
     */
    fun isEligible(): Boolean {
        val indicatedEnterprise = indicatedEnterpriseData.firstOrNull()
        val verifiedEligible = verifiedEligibleData
        return indicatedEnterprise?.intValue == 1 && verifiedEligible?.intValue == 0
    }
}
