/*
 * Holds invite data in which every property is optional. The strings and the children list default
 * to null and the invite type defaults to 0, so any subset of the JSON names can build an
 * instance.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InviterDetails(

    @Json(name = "inviter_id")
    var inviterId: String? = null,

    @Json(name = "inviter_name")
    var inviterName: String? = null,

    @Json(name = "invite_type")
    var inviterType: Int = 0,

    @Json(name = "invitee_name")
    var inviteeName: String? = null,

    @Json(name = "invitee_relationship")
    var inviteeRelationship: String? = null,

    @Json(name = "invite_code")
    var inviteCode: String? = null,

    @Json(name = "children")
    var children: List<InviterChild>? = null
)
