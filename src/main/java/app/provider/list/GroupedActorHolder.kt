/*
 * Row holder that maps a cell's children to sub-holders registered under keys that match child
 * titles. Each bind first binds the actor to the whole row, then hides every registered view and
 * rebinds only the children whose title has a registered holder, so views with no matching child
 * stay gone. Subclasses register their views and may override bindChild to adjust a child after it
 * is bound.
 */
package app.provider.list

import analytics.ActorListener
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.viewholder.BaseViewHolder
import app.viewholder.ImageViewHolder
import app.viewholder.TextViewHolder
import android.widget.ImageView

abstract class GroupedActorHolder(parent: ViewGroup, layoutRes: Int, listener: ActorListener?) :
    BaseViewHolder(parent, layoutRes, listener) {

    /**
     * Keyed by child title; registering the same key again replaces the earlier holder.
     */
    private val holdersByKey: MutableMap<String?, BaseViewHolder> = HashMap()

    override fun bind(o: Any?) {
        bind(o as CellItem)
    }

    open fun bind(cell: CellItem) {
        bindActor(itemView, cell.actor, cell)
        bindChildren(cell)
    }

    private fun bindChildren(cell: CellItem) {
        // Hiding first resets views that a recycled holder showed for its previous cell.
        hideAll()
        for (child in cell.children.filterIsInstance<BaseItem>()) {
            val viewHolder = holdersByKey[child.title]
            if (viewHolder != null) {
                bindChild(viewHolder, child)
            }
        }
    }

    private fun hideAll() {
        for (value in holdersByKey.values) {
            value.itemView.visibility = View.GONE
        }
    }

    protected open fun bindChild(viewHolder: BaseViewHolder, childModel: BaseItem) {
        viewHolder.bindItem(childModel)
    }

    fun registerImageView(key: String, viewId: Int) {
        val view = itemView.findViewById<ImageView>(viewId)
        holdersByKey[key] = ImageViewHolder.create(view)
    }

    fun registerTextView(key: String, viewId: Int) {
        val view = itemView.findViewById<TextView>(viewId)
        // Text holders get the row's listener; image holders from registerImageView are built
        // without one.
        holdersByKey[key] = TextViewHolder.create(view, listener)
    }
}
