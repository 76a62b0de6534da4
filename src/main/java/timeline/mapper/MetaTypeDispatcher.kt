/*
 * Picks a mapper per model by the type typesResolver resolves, falling back to defaultMapper when
 * the map has no entry for it.
 */
package timeline.mapper

import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel

class MetaTypeDispatcher(
    private val defaultMapper: MetaMapper,
    private val metaTypeMappers: Map<Int, MetaMapper>,
    private val typesResolver: TypeResolver
) {

    fun map(model: TimelineModel): TimelineUiModel {
        val metaType = typesResolver.resolveType(model)
        return metaTypeMappers[metaType]?.map(model) ?: defaultMapper.map(model)
    }
}
