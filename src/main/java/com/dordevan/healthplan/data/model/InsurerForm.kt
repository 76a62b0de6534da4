/*
 * Holds the insurer form settings that Moshi reads from JSON, with @Json mapping each short wire
 * key onto a named property. Every parameter has a default, so a key missing from the JSON leaves
 * that default in place. The nullable data sharing type is exposed through a getter that falls
 * back to -1.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InsurerForm(
    @Json(name = "i_id")
    var insurerId: Int = 0,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "i_t")
    val introText: String? = null,
    @Json(name = "s_t")
    val switchText: String? = null,
    @Json(name = "e_id")
    var employerId: Int = 0,
    @Json(name = "s_e_f")
    var showEligibilityForm: Boolean = false,
    @Json(name = "d_v")
    var performVerification: Boolean = false,
    @Json(name = "s_h_t")
    val showHipaaToggle: Boolean = false,
    @Json(name = "h_f_u")
    val hipaaFormUrl: String? = null,
    @Json(name = "s_p_s")
    val skipProvisionScreen: Boolean = false,
    @Json(name = "u_r")
    val isUnlockRequired: Boolean = false,
    @Json(name = "s_e_c_f")
    val showEnrollmentCodeField: Boolean = false,
    @Json(name = "e_d_s")
    val showDataSharingField: Boolean = false,
    @Json(name = "e_d_s_t")
    val _dataSharingType: Int? = null
) {
    /**
     * Gives -1 when the wire value was absent or null; for example, JSON without "e_d_s_t" yields
     * -1, while a value of 3 yields 3.
     */
    val dataSharingTypeOrDefault: Int get() = _dataSharingType ?: -1

    companion object
}
