/*
 * Maps a model with the base fields plus a text color that colorResolver picks from model.type,
 * with priority and actions left as buildBaseModel set them.
 */
package timeline.mapper

import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.ui.TimelineColorResolver
import com.britezo.ovia.timeline.uimodel.TimelineUiModel

class ColorOnlyMapper(
    private val colorResolver: TimelineColorResolver,
    dateResolver: DateResolver,
    typesResolver: TypeResolver
) : BaseMapper(dateResolver, typesResolver) {
    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model)
            // Color
            .setTextColor(colorResolver.resolveColor(model.type))
            .build()
}
