package healthdto

import benefit.BenefitModel
import com.dordevan.health.model.ContentTile

/**
 * The benefits section of the Plus tab as the screen shows it: the sponsor's link and name, the
 * benefit tiles in display order and the sponsor's own custom benefit.
 */
data class BenefitsDto(
    val link: String = "",
    val partnerName: String = "",
    val benefitsContentTiles: List<ContentTile> = emptyList(),
    val customBenefit: BenefitModel = BenefitModel(),
)
