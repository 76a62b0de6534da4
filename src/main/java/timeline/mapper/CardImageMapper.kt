/*
 * Maps an image card from the base builder, then sets priority 2104, the 518/519 event codes,
 * expanded state and actions from resources, and sets the lazy title to null and the lazy subtitle
 * to model.image.
 */
package timeline.mapper

import android.content.res.Resources
import android.text.TextUtils
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.body.BodyResolver

class CardImageMapper(
    private val resources: Resources,
    bodyResolver: BodyResolver,
    dateResolver: DateResolver,
    typesResolver: TypeResolver
) : BaseMapper(dateResolver, typesResolver, bodyResolver) {

    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model)
            .setPriority(2104)
            .setStartEventCode("518")
            .setEndEventCode("519")
            .setExpanded(true)
            .addActionsFrom(resources, model)
            // Metadata
            .setLazyTitle(null)
            .setLazySubtitle(model.image)
            .apply {
                // Only a non-empty sponsorName calls setHeaderSubtitle again; otherwise the
                // subtitle from pickSubtitle is not touched.
                if (!TextUtils.isEmpty(model.sponsorName)) {
                    setHeaderSubtitle(model.sponsorName)
                }
            }
            .build()
}
