/*
 * Remembers checkbox states by adapter position and writes them into the item models just before
 * each bind, so a recycled holder shows the remembered state.
 */
package ui.cells

import analytics.ItemAdapter
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.layout.elements.ToggleItem
import app.viewholder.AdapterFactoryBase
import app.viewholder.BaseViewHolder

class CheckboxAdapter(viewHolderFactory: AdapterFactoryBase) :
    ItemAdapter(viewHolderFactory) {

    val checkedStates = HashMap<Int, Boolean>()


    override fun bindItem(holder: BaseViewHolder, position: Int) {
        // Apply a remembered checkbox state to the cell before it is bound
        if (checkedStates.containsKey(position)) {
            // Requires a CellItem with a ToggleItem child titled "checkbox"; otherwise a cast
            // throws.
            checkedStates[position]?.let {
                ((items[position] as CellItem).children.find { (it as BaseItem).title == "checkbox" }
                        as ToggleItem).isToggled = it

            }
        }
        super.bindItem(holder, position)
    }

}
