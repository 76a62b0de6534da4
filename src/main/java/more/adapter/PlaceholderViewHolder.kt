/*
 * Records its BaseListItem on bind and reports taps on the whole row to the listener with it; bind
 * sets no view content, so the icon, title and subtitle show their layout values.
 */
package more.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.menu.BaseListItem
import app.resources.ViewIds
import app.ui.AnimatedViewHolder

class PlaceholderViewHolder(
    itemView: View,
    private val listener: MoreItemClickListener
) : AnimatedViewHolder(itemView), View.OnClickListener {

    private val icon: ImageView = itemView.findViewById(ViewIds.placeholderIcon)
    private val title: TextView = itemView.findViewById(ViewIds.placeholderTitle)
    private val subtitle: TextView = itemView.findViewById(ViewIds.itemSubtitle)

    /**
     * Set by bindModel; a tap before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var model: BaseListItem

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(model: Any?) {
        bindModel(model as BaseListItem)
    }

    fun bindModel(model: BaseListItem) {
        this.model = model
    }

    override fun onClick(v: View) {
        listener.onItemClick(v, this.model)
    }
}
