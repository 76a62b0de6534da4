/*
 * Holds state for a two-tab community screen: snapshot lists for inbox and posts items, and one
 * IntStateHolder per tab built from CountryResources values, with inbox first and posts second.
 */
package app.state

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import app.resources.CountryResources
import com.dordevan.community.data.model.ui.CommunityUi

class CommunityTabsState(
    val inbox: SnapshotStateList<CommunityUi> = mutableStateListOf(),
    val posts: SnapshotStateList<CommunityUi> = mutableStateListOf(),
    val tabItems: PersistentList<IntStateHolder> = persistentListOf(
        IntStateHolder(CountryResources.inboxTab),
        IntStateHolder(CountryResources.postsTab)
    )
)
