/*
 * Sends clicks on a footer row's primary and secondary buttons to the shared listener, along with
 * the FooterItem bound last. Both buttons report through one onClick, so the listener tells them
 * apart by the clicked view.
 */
package more.adapter

import android.view.View
import app.resources.ViewIds
import app.ui.AnimatedViewHolder
import app.menu.FooterItem
import com.google.android.material.button.MaterialButton

class ActionButtonsViewHolder(itemView: View, private val listener: MoreItemClickListener)
    : AnimatedViewHolder(itemView), View.OnClickListener {

    /**
     * Set by bind or bindModel, so a click before the first bind throws because it is still
     * uninitialized.
     */
    private lateinit var model: FooterItem

    init {
        itemView.run {
            findViewById<MaterialButton>(ViewIds.primaryButton).setOnClickListener(this@ActionButtonsViewHolder)
            findViewById<MaterialButton>(ViewIds.secondaryButton).setOnClickListener(this@ActionButtonsViewHolder)
        }
    }

    override fun bind(item: Any) {
        bindModel(item as FooterItem)
    }

    fun bindModel(model: FooterItem) {
        this.model = model
    }

    override fun onClick(v: View) {
        listener.onItemClick(v, model)
    }
}
