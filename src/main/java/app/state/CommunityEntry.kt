/*
 * Pairs a community with a click action, which may be null.
 */
package app.state

import com.dordevan.community.data.model.ui.CommunityUi

class CommunityEntry(
    val community: CommunityUi,
    val onClick: (() -> Unit)?
)
