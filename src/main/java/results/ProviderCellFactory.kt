package results

import app.layout.elements.CellItem
import app.layout.elements.ItemFactory
import com.britezo.layoutapi.domain.model.CellElement

/**
 * Gives the provider-directory cells the view types app.provider.list.ProviderHolderFactory
 * builds holders for; every other cell goes to the base factory.
 */
class ProviderCellFactory : ItemFactory() {

    override fun createCellItem(cell: CellElement, children: List<*>): CellItem {
        val viewType = when (cell.nameOrEmpty) {
            "providerInfo" -> 3
            "locationRadio" -> 2147483442
            "addProvider" -> 2147483443
            "verticalActors" -> 2147483444
            "paddedActors" -> 2147483445
            "providerInfoItem" -> 2147483446
            else -> return super.createCellItem(cell, children)
        }
        return CellItem(cell, children).apply { this.viewType = viewType }
    }
}
