package healthdto

import benefit.BenefitModel
import com.dordevan.health.model.ContentTile
import com.dordevan.health.model.OviaWalletModel

/**
 * The benefits section of the Plus tab as the screen shows it: the sponsor's link and name, the
 * benefit tiles in display order, the sponsor's own custom benefit and the wallet (null when none is offered).
 */
data class BenefitsDto(
    val link: String = "",
    val partnerName: String = "",
    val benefitsContentTiles: List<ContentTile> = emptyList(),
    val customBenefit: BenefitModel = BenefitModel(),
    val wallet: OviaWalletModel? = null,
)
