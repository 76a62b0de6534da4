package visibility

import androidx.recyclerview.widget.RecyclerView

/**
 * Hears when a tracked row is attached to or detached from its list, so its visibility can be
 * worked out again.
 */
interface VisibilityListener {
    fun onItemAttached(holder: VisibilityAware, recyclerView: RecyclerView?)

    fun onItemDetached(holder: VisibilityAware)
}
