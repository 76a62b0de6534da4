/*
 * Reads the care team JSON through Moshi, with defaults for missing keys, and toDto converts the
 * result into CareTeamDto.
 */
package com.dordevan.health.model

import com.dordevan.coaching.data.model.SenderCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import healthdto.CareTeamDto
import kotlinx.collections.immutable.toPersistentList

@JsonClass(generateAdapter = true)
class CareTeam(
    @Json(name = "type")
    val type: SenderCategory = SenderCategory.COACH,
    @Json(name = "link")
    val servicesLink: String = "",
    @Json(name = "inbox_link")
    val inboxLink: String = "",
    @Json(name = "ncm_support")
    val ncmSupport: NcmSupport = NcmSupport(),
    @Json(name = "content_tiles")
    val contentTiles: List<ContentTile> = listOf()
) {
    fun toDto() = CareTeamDto(
        hasCaAssigned = type == SenderCategory.CARE_ADVOCATE,
        servicesLink = servicesLink,
        inboxLink = inboxLink,
        ncmSupportItem = ncmSupport.toSupportItem(),
        careTeamTiles = contentTiles.sortedBy { it.order }.toPersistentList()
    )
}
