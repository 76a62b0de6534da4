/*
 * Carries the member verification response decoded by Moshi and converts it into the enrollment
 * VerificationData. Only dataSharingType lacks a default, so the generated adapter never tracks it
 * in its missing-parameter mask.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import enrollment.VerificationData

@JsonClass(generateAdapter = true)
class MemberVerificationData(
    @Json(name = "verified")
    val isVerified: Boolean = false,
    @Json(name = "show_hipaa_toggle")
    val showHipaa: Boolean? = null,
    @Json(name = "hipaa_form_url")
    val hipaaUrl: String? = null,
    @Json(name = "enterprise_data_sharing")
    val dataSharing: Boolean? = null,
    @Json(name = "enterprise_data_sharing_type")
    val dataSharingType: Int?,
    @Json(name = "unlock_required")
    val unlockRequired: Boolean? = null
) {
    /**
     * Copies each field across, replacing a null data sharing type with -1. An absent or null
     * enterprise_data_sharing_type gives -1, while 2 stays 2.
     */
    fun toDomainModel() = VerificationData(
        isSuccess = isVerified,
        showHipaaToggle = showHipaa,
        hipaaFormUrl = hipaaUrl,
        showDataSharingField = dataSharing,
        dataSharingType = dataSharingType ?: -1,
        unlockRequired = unlockRequired
    )
}
