/*
 * Fills a list row from a DebugMenuIconItem: bind casts the untyped item and hands it to
 * bindModel, which sets the icon and title and wires a row click to the item's action.
 */
package com.britezo.ovia.ui.fragment.more.debug

import android.content.ContextWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.icons.IconFont
import app.resources.ViewIds
import app.ui.AnimatedViewHolder

class HealthEventViewHolder(
    itemView: View
) : AnimatedViewHolder(itemView) {

    private val iconView = itemView.findViewById<ImageView>(ViewIds.icon)
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)

    override fun bind(item: Any?) {
        bindModel(item as DebugMenuIconItem)
    }

    fun bindModel(model: DebugMenuIconItem) {
        iconView.setImageResource(IconFont.INSTANCE.icons.findIcon(model.icon.get(itemView.resources)))
        titleView.text = model.text
        // The action gets the baseContext one wrapper below the row's own context.
        itemView.setOnClickListener { model.action((itemView.context as ContextWrapper).baseContext) }
    }
}
