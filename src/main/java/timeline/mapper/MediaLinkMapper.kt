/*
 * Maps a model with base fields and actions from resources, expanding the card when it has a
 * non-empty url or videoUrl, or an image containing "user_image".
 */
package timeline.mapper

import android.content.res.Resources
import android.text.TextUtils
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.body.BodyResolver

class MediaLinkMapper(
    bodyResolver: BodyResolver,
    dateResolver: DateResolver,
    typesResolver: TypeResolver,
    private val resources: Resources,
) : BaseMapper(dateResolver, typesResolver, bodyResolver) {

    /**
     * Example: videoUrl null, url empty and image "a/user_image.png" give true through the last
     * clause; a null image counts as false.
     */
    private fun hasMediaLink(model: TimelineModel): Boolean {
        return !TextUtils.isEmpty(model.videoUrl) || !TextUtils.isEmpty(model.url) || model.image?.contains("user_image") ?: false
    }

    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model)
            // Actions
            .addActionsFrom(resources, model)
            .setExpanded(!TextUtils.isEmpty(model.url) || hasMediaLink(model))
            .build()
}
