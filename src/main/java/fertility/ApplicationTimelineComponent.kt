package fertility

import android.content.res.Resources
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.model.Timeline
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.ui.TimelineColorResolver
import com.britezo.ovia.timeline.ui.TimelineComponentResolver
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.mapper.BaseMapper
import timeline.mapper.DateResolver
import timeline.mapper.TypeResolver

/**
 * Maps the fertility entries (meta type 1009) by their own type: color, icon and label come from
 * the type. The fertility score update's timeline item has no icon: its header key shows the
 * user's fertility score from the saved dashboard.
 */
class ApplicationTimelineComponent(
    private val resources: Resources,
    private val fertilityPrefs: FertilityPrefs,
    dateResolver: DateResolver,
    typesResolver: TypeResolver,
    private val colorResolver: TimelineColorResolver,
    private val labelResolver: TimelineComponentResolver,
) : BaseMapper(dateResolver, typesResolver) {

    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model)
            .setPriority(2104)
            .setTextColor(colorResolver.resolveColor(model.type))
            .setHashedHeaderKey(
                if (model.type == Timeline.TYPE_FERTILITY_SCORE) fertilityPrefs.dashboard.fertilityScoreString
                else labelResolver.getComponentText(model.type)
            )
            .setHeaderText(labelResolver.getComponentLabel(model.type))
            .setPrimaryText(model.valueObject?.toString())
            .addActionsFrom(resources, model)
            .build()
}
