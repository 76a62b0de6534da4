package results

import analytics.BaseElementMapper
import app.layout.elements.ItemFactory
import com.britezo.layoutapi.domain.model.DynamicData

/**
 * Maps a provider-directory layout to list items, one per cell of its stack.
 */
open class ResultsMapper @JvmOverloads constructor(
    itemFactory: ItemFactory = ProviderCellFactory(),
) : BaseElementMapper(itemFactory) {

    fun map(data: DynamicData): Results = Results(buildScreenModel(data).primaryItems.orEmpty())

    class Results(private val items: List<Any?>) {
        fun build(): List<Any?> = items
    }
}
