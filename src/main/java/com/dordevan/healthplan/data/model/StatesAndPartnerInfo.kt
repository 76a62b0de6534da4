/*
 * Holds lookup data read from a JSON object keyed by numeric strings; each property is nullable
 * with no default, so any absent key leaves its property null.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StatesAndPartnerInfo(
    @Json(name = "1116") val states: Map<String, String>?,
    @Json(name = "527") val insuranceState: List<HealthPlanInsuranceState>?,
    @Json(name = "513") val insurance: List<HealthPlanInsurance>?,
    @Json(name = "187") val insuranceName: List<HealthPlanInsuranceName>?,
    @Json(name = "310") val employmentType: List<HealthPlanEmploymentType>?,
    @Json(name = "227") val employer: List<Employer>?,
)
