/*
 * Binds RowModel items into a settings row. Enabled rows get a full-width, wrap-content layout and
 * colors, and disabled rows become GONE and shrink to zero size. The layout's own background state
 * and text colors are captured at construction, so a reused holder can restore them.
 */
package app.settings.views

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.AnimatedViewHolder
import app.resources.ViewIds

class RowViewHolder(itemView: View) : AnimatedViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(ViewIds.rowLabel)
    /**
     * Each restore builds a fresh drawable from this state, so rows do not share one mutable
     * background.
     */
    private val defaultBackground = itemView.background?.constantState
    private val defaultTextColors = titleView.textColors

    override fun bind(item: Any?) {
        // Any item that is not a RowModel fails this cast.
        bindRow(item as RowModel)
    }

    fun bindRow(model: RowModel) {
        titleView.text = model.label
        if (model.enabled) {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.visibility = View.VISIBLE
            // The model's colors apply only when both are set; otherwise the layout's own come back.
            if (model.backgroundColor != null && model.textColor != null) {
                itemView.setBackgroundColor(model.backgroundColor)
                titleView.setTextColor(model.textColor)
            } else {
                itemView.background = defaultBackground?.newDrawable()
                titleView.setTextColor(defaultTextColors)
            }
        } else {
            itemView.visibility = View.GONE
            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        }
    }
}
