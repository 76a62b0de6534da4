/*
 * Maps a subtype entry whose visible text comes from labelResolver and valueObject: it sets
 * priority 2104, a color from model.type, expanded state, top and bottom margins from model.type
 * and subtypeObject, the header label and primary text, then actions, with a "remove" action when
 * labelResolver reports the component visible.
 */
package timeline.mapper

import android.content.res.Resources
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.ui.TimelineColorResolver
import com.britezo.ovia.timeline.ui.TimelineComponentResolver
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.utils.AppUtils

class SubtypeMapper(
    dateResolver: DateResolver,
    typesResolver: TypeResolver,
    private val resources: Resources,
    private val colorResolver: TimelineColorResolver,
    private val labelResolver: TimelineComponentResolver,
) : BaseMapper(dateResolver, typesResolver) {
    /**
     * valueObject.toString() has no safe call, so a null valueObject becomes the text "null"
     * through Kotlin's toString on a nullable receiver.
     */
    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model)
            // Priority
            .setPriority(2104)
            // Color
            .setTextColor(colorResolver.resolveColor(model.type))
            // Metadata
            .setHashedHeaderKey(labelResolver.getComponentText(model.type))
            .setExpanded(true)
            // Layout
            .setTopMargin(model.type)
            .setBottomMargin(AppUtils.asInteger(model.subtypeObject))
            // Overrides
            .setHeaderText(labelResolver.getComponentLabel(model.type))
            .setPrimaryText(model.valueObject.toString())
            // Actions
            .addActionsFrom(resources, model)
            .apply {
                // Requested after addActionsFrom, so "remove" comes after the model's own actions.
                if (labelResolver.isComponentVisible(model.type)) {
                    addActionFromString(resources, "remove")
                }
            }
            .build()
}
