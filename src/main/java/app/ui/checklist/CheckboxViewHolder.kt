/*
 * Binds a ToggleItem to a checkbox that does not handle clicks itself and is hidden from
 * accessibility services. Each change of the box's checked state is copied back into the item's
 * isToggled.
 */
package app.ui.checklist

import android.view.View
import android.view.ViewGroup
import app.layout.elements.ToggleItem
import app.viewholder.ChecklistBaseViewHolder

internal class CheckboxViewHolder(parent: ViewGroup) : ChecklistBaseViewHolder(parent) {
    init {
        checkBox.isClickable = false
        checkBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    override fun bind(item: Any) {
        bindModel(item as ToggleItem)
    }

    override fun bindModel(toggleItem: ToggleItem) {
        super.bindModel(toggleItem)
        // The listener captures this toggleItem, so each rebind replaces the listener and points
        // writes at the new item.
        checkBox.setOnCheckedChangeListener { _, _ ->
            toggleItem.isToggled = checkBox.isChecked
        }
    }
}
