/*
 * Binds a cell item to a checkbox row: the label comes from the child titled "toggleLabel", the
 * checked state from the item's only ToggleItem, and each change is written back as extras on the
 * actor stored in the checkbox tag.
 */
package ui.cells

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.annotation.LayoutRes
import analytics.ActorListener
import app.layout.elements.CellItem
import app.layout.elements.LayoutElement
import app.layout.elements.ToggleItem
import app.viewholder.BaseViewHolder
import com.dordevan.checklists.ChecklistLayoutIds
import com.dordevan.checklists.ChecklistViewIds
import com.britezo.ovia.domain.model.OviaActor

class CheckboxHolder(parent: ViewGroup, actorListener: ActorListener?) : BaseViewHolder(parent, layoutRes, actorListener) {
    companion object {
        @LayoutRes
        private val layoutRes = ChecklistLayoutIds.checkboxItem
    }

    private val checkBox: CheckBox = itemView.findViewById(ChecklistViewIds.checkbox)

    init {
        // Record the new state and the position on the actor attached to the checkbox
        checkBox.setOnCheckedChangeListener { v, _ ->
            val actor = v.tag as? OviaActor

            actor?.setExtra("is_selected", v.isChecked)
            actor?.setExtra("adapter_position", bindingAdapterPosition)
        }
    }

    override fun bind(o: Any) {
        bind(o as CellItem)
    }

    fun bind(model: CellItem) {
        bindActor(checkBox, model.getPrimaryActor(), model)
        checkBox.run {
            text = model.children.filterIsInstance<LayoutElement>().first {
                it.title == "toggleLabel"
            }.title4
            // single() throws unless exactly one ToggleItem child exists; setting isChecked to a
            // new value also fires the listener above.
            isChecked = model.children.filterIsInstance<ToggleItem>().single().isToggled
        }
    }

}
