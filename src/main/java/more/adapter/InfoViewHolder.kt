/*
 * Shows a LabelItem's label in one text view; bind casts its model, so any other model type throws
 * ClassCastException.
 */
package more.adapter

import android.view.View
import android.widget.TextView
import app.menu.LabelItem
import app.resources.ViewIds
import app.ui.AnimatedViewHolder

class InfoViewHolder(itemView: View) : AnimatedViewHolder(itemView) {
    private val text: TextView = itemView.findViewById(ViewIds.infoText)

    override fun bind(model: Any?) {
        bindModel(model as LabelItem)
    }

    fun bindModel(item: LabelItem) {
        text.text = item.label
    }
}
