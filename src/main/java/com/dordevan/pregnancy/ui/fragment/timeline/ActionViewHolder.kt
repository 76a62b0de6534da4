/*
 * Timeline view holder that finds a title TextView and an action Button in its view and exposes
 * both as public properties.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.britezo.ovia.timeline.ui.viewholders.BaseTimelineViewHolder
import app.weightchart.resources.IdRes

class ActionViewHolder(view: View) : BaseTimelineViewHolder(view) {

    val titleText: TextView = view.findViewById(IdRes.actionTitle)
    val actionButton: Button = view.findViewById(IdRes.actionButton)

    override fun bind(item: Any?) {
    }
}
