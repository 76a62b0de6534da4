/*
 * Gives each of the three checklist cell names its own view type and passes every other name to
 * the base factory.
 */
package app.checklist

import app.layout.elements.CellItem
import app.layout.elements.ItemFactory
import com.britezo.layoutapi.domain.model.CellElement
import com.britezo.layoutapi.domain.model.Element

class ChecklistCellFactory : ItemFactory() {
    override fun createCellItem(cellElement: CellElement, elementList: List<*>): CellItem {
        val cellItem = CellItem(cellElement, elementList)

        when (cellElement.nameOrEmpty) {
            "checklistItem" -> {
                cellItem.viewType = 2147483344
            }
            "checklistSponsoredHeader" -> {
                cellItem.viewType = 2147483345
            }
            "checklistHeader" -> {
                cellItem.viewType = 2147483346
            }
            else -> {
                // Unmatched names return the base factory's result directly, so the CellItem built
                // above is dropped in that case.
                return super.createCellItem(cellElement, elementList)
            }
        }

        return cellItem
    }
}
