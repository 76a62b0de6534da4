/*
 * Maps a title entry: it sets the header text and subtitle to null and model.title as the header
 * fallback, with priority 2104, expanded state, the 524/525 event codes and actions.
 */
package timeline.mapper

import android.content.res.Resources
import android.text.TextUtils
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.body.BodyResolver

class TitleMapper(
    resources: Resources,
    bodyResolver: BodyResolver,
    dateResolver: DateResolver,
    typesResolver: TypeResolver
) : BaseMapper(dateResolver, typesResolver, bodyResolver) {

    /**
     * Stored as a field because the constructor parameter is not a property; map needs it for
     * addActionsFrom.
     */
    private val resources = resources

    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model)
            .setPriority(2104)
            .setHeaderText(null)
            .setHeaderSubtitle(null)
            .setHeaderFallback(model.title)
            .setExpanded(true)
            .setStartEventCode("524")
            .setEndEventCode("525")
            .addActionsFrom(resources, model)
            .apply {
                // A non-empty sponsorName replaces the subtitle fallback that buildBaseModel set
                // from subtitle2 or the timestamp.
                if (!TextUtils.isEmpty(model.sponsorName)) {
                    setSubtitleFallback(model.sponsorName)
                }
            }
            .build()
}
