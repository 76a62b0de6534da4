/*
 * Actor section whose container gets equal top and bottom padding from a dimension resource and no
 * side padding.
 */
package app.provider.list

import analytics.ActorListener
import android.view.ViewGroup
import app.provider.resources.DimenIds

class PaddedActorAdapter(
    parent: ViewGroup,
    list: List<*>?,
    listener: ActorListener?
) : ActorSectionAdapter(parent, list, listener) {

    /**
     * Resolved to pixels once, at construction.
     */
    private val padding = parent.resources.getDimensionPixelSize(DimenIds.padding)

    override fun applyPadding() {
        container.setPadding(0, padding, 0, padding)
    }
}
