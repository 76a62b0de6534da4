/*
 * Maps a link entry with priority 2104, the 518/519 event codes and actions, expanding it only
 * when url or videoUrl is non-empty; unlike MediaLinkMapper, an image containing "user_image"
 * alone does not expand it.
 */
package timeline.mapper

import android.content.res.Resources
import android.text.TextUtils
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.body.BodyResolver

class UrlMapper(
    private val resources: Resources,
    dateResolver: DateResolver,
    bodyResolver: BodyResolver,
    typesResolver: TypeResolver,
) : BaseMapper(dateResolver, typesResolver, bodyResolver) {

    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model)
            .setPriority(2104)
            .setStartEventCode("518")
            .setEndEventCode("519")
            .addActionsFrom(resources, model)
            .setExpanded(!TextUtils.isEmpty(model.url) || !TextUtils.isEmpty(model.videoUrl))
            .build()
}
