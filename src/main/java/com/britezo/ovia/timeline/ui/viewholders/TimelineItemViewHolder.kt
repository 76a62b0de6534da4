package com.britezo.ovia.timeline.ui.viewholders

import android.content.Context
import android.view.View
import com.britezo.ovia.timeline.mvp.TimelineCardListener
import com.britezo.ovia.timeline.uimodel.TimelineUiModel

/**
 * Base of the timeline's own card holders (header, dashboard, insight cards). Once a
 * [TimelineUiModel] is bound, a tap on the card hands it to the card listener, which opens it.
 */
open class TimelineItemViewHolder(
    itemView: View,
    private val cardListener: TimelineCardListener
) : BaseTimelineViewHolder(itemView) {

    protected val context: Context = itemView.context

    override fun bind(item: Any?) {
        val model = item as? TimelineUiModel ?: return
        itemView.setOnClickListener { cardListener.onItemViewed(it, model, layoutPosition) }
    }
}
