/*
 * Binds an ActionItem row with an icon, a title, a badge shown when selected and a subtitle shown
 * when pending, and reports row clicks to the listener with the last bound model. Disabled items
 * are hidden and shrunk to zero size.
 */
package more.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.ActionItem
import app.resources.DimenIds
import app.resources.ViewIds
import app.ui.AnimatedViewHolder

class MenuItemViewHolder(
    itemView: View,
    private val listener: MoreItemClickListener
) : AnimatedViewHolder(itemView), View.OnClickListener {

    /**
     * Set by bindModel; a click before any bind throws UninitializedPropertyAccessException.
     */
    private lateinit var model: ActionItem
    private val icon: ImageView = itemView.findViewById(ViewIds.menuItemIcon)
    private val title: TextView = itemView.findViewById(ViewIds.menuItemTitle)
    private val badgeView: ImageView = itemView.findViewById(ViewIds.menuItemBadge)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.itemSubtitle)

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(model: Any?) {
        bindModel(model as ActionItem)
    }

    fun bindModel(model: ActionItem) {
        this.model = model
        val context = itemView.context
        val icon = model.loadIcon(context)
        this.icon.setImageDrawable(icon)
        val layoutParams = this.icon.layoutParams
        val res = itemView.resources
        val normalWidth = res.getDimension(DimenIds.menuIconWidth).toInt()
        val nextWidth = res.getDimension(DimenIds.nextActionIconWidth).toInt()
        // Next-action icons get their own width; the existing layout params object is changed in
        // place.
        layoutParams.width = if (model.isNextAction()) nextWidth else normalWidth
        title.text = model.text

        badgeView.visibility = if (model.isSelected()) View.VISIBLE else View.GONE
        subtitleView.visibility = if (model.isPending) View.VISIBLE else View.GONE

        if (model.isEnabled()) {
            // Fresh full-width params are needed because a recycled holder may still carry the 0
            // by 0 params of a disabled item.
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            // Zero size keeps the hidden row from taking space in the list.
            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        }
    }

    override fun onClick(v: View) {
        listener.onItemClick(v, model)
    }
}
