/*
 * Carries two visibility flags from JSON, each false when its key is absent, and copies them in
 * order into a PartnerFormState.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import enrollment.PartnerFormState

@JsonClass(generateAdapter = true)
class PartnerInfo(
    @Json(name = "s_e_f")
    val showEligibilityForm: Boolean = false,
    @Json(name = "s_e_c_f")
    val showEnrollmentCodeField: Boolean = false,
) {

    fun toDisplayModel() = PartnerFormState(
        showEligibilityForm,
        showEnrollmentCodeField
    )

}
