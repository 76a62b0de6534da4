package healthdto

import com.dordevan.health.model.ContentTile
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import uimodel.CareManagementModel

/**
 * The care-team section of the Plus tab: whether a care advocate is assigned, the services and
 * inbox links, the nurse care-management card and the care-team tiles in display order.
 */
data class CareTeamDto(
    val hasCaAssigned: Boolean = false,
    val servicesLink: String = "",
    val inboxLink: String = "",
    val ncmSupportItem: CareManagementModel = CareManagementModel(),
    val careTeamTiles: PersistentList<ContentTile> = persistentListOf(),
)
