package com.britezo.ovia.timeline.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one timeline row. The timeline adapter binds each row through [bind] and tells the
 * holder when it is bound again ([onRecycled]), attached to or detached from the window.
 */
abstract class BaseTimelineViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: Any?)

    /** Called after each bind by the adapter; holders that keep per-item state reset it here. */
    open fun onRecycled() = Unit

    open fun onAttached() = Unit

    open fun onDetached() = Unit
}
