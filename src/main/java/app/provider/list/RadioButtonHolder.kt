/*
 * Shows a ToggleItem's toggled state in a radio button; the button's own clicks are disabled, so
 * its state follows the bound model.
 */
package app.provider.list

import android.view.ViewGroup
import android.widget.RadioButton
import app.layout.elements.ToggleItem
import app.viewholder.BaseViewHolder
import resources.LayoutIds
import resources.ResourceIds

class RadioButtonHolder constructor(parent: ViewGroup) : BaseViewHolder(parent, viewType) {

    /**
     * Nullable: if the layout lacks this id, the button stays null and both ?. calls below do
     * nothing.
     */
    private val radioButton: RadioButton? = itemView.findViewById(ResourceIds.radioButton)

    override fun bind(item: Any) {
        // Throws ClassCastException if item is not a ToggleItem.
        bindModel(item as ToggleItem)
    }

    init {
        radioButton?.isClickable = false
    }

    fun bindModel(layoutButton: ToggleItem) {
        radioButton?.isChecked = layoutButton.isToggled
    }

    companion object {
        private val viewType = LayoutIds.radioButtonItem
    }

}
