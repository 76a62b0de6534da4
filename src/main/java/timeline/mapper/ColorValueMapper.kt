/*
 * Maps a model whose header and primary text come from model.type and model.valueObject:
 * labelResolver supplies the header label and hashed header key, colorResolver the text color, and
 * priority is set to 2104 before actions are added.
 */
package timeline.mapper

import android.content.res.Resources
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.ui.TimelineColorResolver
import com.britezo.ovia.timeline.ui.TimelineComponentResolver
import com.britezo.ovia.timeline.uimodel.TimelineUiModel

class ColorValueMapper(
    private val resources: Resources,
    private val colorResolver: TimelineColorResolver,
    private val labelResolver: TimelineComponentResolver,
    dateResolver: DateResolver,
    typesResolver: TypeResolver
) : BaseMapper(dateResolver, typesResolver) {
    /**
     * The safe call means a null valueObject gives a null primary text.
     */
    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model)
            .setPriority(2104)
            .setTextColor(colorResolver.resolveColor(model.type))
            .setHashedHeaderKey(labelResolver.getComponentText(model.type))
            .setHeaderText(labelResolver.getComponentLabel(model.type))
            .setPrimaryText(model.valueObject?.toString())
            .addActionsFrom(resources, model)
            .build()
}
