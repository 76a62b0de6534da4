/*
 * Renders one community row inside a lazy list, wiring its clicks to the fragment and its view
 * model.
 */
package com.dordevan.community.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.dordevan.community.data.model.ui.CommunityUi

@Composable
internal fun LazyItemScope.LazyCommunityItemContent(
    items: List<CommunityUi>,
    index: Int,
    fragment: CommunityHomeFragment,
    tabIndex: Int,
    list: SnapshotStateList<CommunityUi>
) {
    val community = items[index]
    Column {
        // The click reports whether the first tab is shown and the community's position in list,
        // which may differ from index in items; indexOf gives -1 when it is absent.
        CommunityListItem(
            community,
            Modifier.animateItem(),
            onClick = { fragment.onCommunityClick(tabIndex == 0, list.indexOf(community)) },
            onDetailsClick = { fragment.openCommunity(community.id) },
            onPrimaryActionClick = { fragment.viewModel.onPrimaryAction(community) },
            onSecondaryActionClick = { fragment.viewModel.onSecondaryAction(community) },
        )
    }
}
