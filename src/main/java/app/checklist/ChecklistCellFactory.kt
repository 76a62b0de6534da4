package app.checklist

import app.layout.elements.CellItem
import app.layout.elements.ItemFactory
import com.britezo.layoutapi.domain.model.CellElement
import com.britezo.layoutapi.domain.model.Element

/**
 * Builds cells for the checklist names below and hands every other name to the base factory.
 */
class ChecklistCellFactory : ItemFactory() {
    override fun createOviaCell(cellElement: CellElement, elementList: List<Element>): CellItem {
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
                // The CellItem built above is discarded here, so only the three checklist names
                // get these view types.
                return super.createOviaCell(cellElement, elementList)
            }
        }

        return cellItem
    }
}
