/*
 * Shows a toggle item's state in a toggle that is not clickable, so it mirrors the model but
 * cannot be changed by tapping.
 */
package ui.cells

import android.view.ViewGroup
import app.layout.elements.ToggleItem
import app.viewholder.ChecklistBaseViewHolder

class ToggleHolder(parent: ViewGroup)
    : ChecklistBaseViewHolder(parent) {

    init {
        toggle.isClickable = false
    }

    override fun bind(o: Any) {
        bindToggle(o as ToggleItem)
    }

    override fun bindToggle(model: ToggleItem) {
        toggle.isChecked = model.isToggled
    }
}
