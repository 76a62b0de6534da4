/*
 * Reads the benefits JSON through Moshi, giving each missing key its default, and toDto converts
 * the result into BenefitsDto.
 */
package com.dordevan.health.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import healthdto.BenefitsDto

@JsonClass(generateAdapter = true)
class Benefits(
    @Json(name = "link")
    val link: String = "",
    @Json(name = "partner_name")
    val partner: String = "",
    @Json(name = "content_tiles")
    val contentTiles: List<ContentTile> = listOf(),
    @Json(name = "custom_benefits")
    val customBenefit: CustomBenefit = CustomBenefit(),
    @Json(name = "wallet")
    val wallet: OviaWalletModel? = null
) {
    /**
     * Tiles are ordered by their order field. sortedBy is stable, so tiles with equal orders keep
     * their response order, and a null wallet passes through unchanged.
     */
    internal fun toDto() = BenefitsDto(
        link = link,
        partnerName = partner,
        benefitsContentTiles = contentTiles.sortedBy { it.order },
        customBenefit = customBenefit.toNonNullDto(),
        wallet = wallet
    )
}
