/*
 * Maps a sponsored entry: after the base builder it sets priority 2104, an icon and subtitle
 * fallback with label and date fallbacks, model.text as the header fallback, the valueObject text
 * or an empty string as primary text, expanded state and actions.
 */
package timeline.mapper

import android.content.res.Resources
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.ui.TimelineColorResolver
import com.britezo.ovia.timeline.ui.TimelineComponentResolver
import com.britezo.ovia.timeline.uimodel.TimelineUiModel

class SponsorMapper(
    dateResolver: DateResolver,
    typesResolver: TypeResolver,
    private val resources: Resources,
    private val colorResolver: TimelineColorResolver,
    private val labelResolver: TimelineComponentResolver,
) : BaseMapper(dateResolver, typesResolver) {

    /**
     * A null or empty icon gives labelResolver.getComponentText(model.type); a non-empty icon is
     * used as is.
     */
    private fun resolveIcon(model: TimelineModel): String? =
        if (!model.icon.isNullOrEmpty()) model.icon else labelResolver.getComponentText(model.type)

    /**
     * A null or empty sponsorName falls back to the formatted timestamp, which is empty when
     * timestamp is null or empty.
     */
    private fun resolveSponsorName(model: TimelineModel): String? =
        if (!model.sponsorName.isNullOrEmpty()) model.sponsorName else dateResolver.formatDate(model.timestamp)

    override fun map(model: TimelineModel): TimelineUiModel {
        val builder = buildBaseModel(model)
        builder
            .setPriority(2104)
            .setHashedHeaderKey(resolveIcon(model))
            .setHeaderFallback(model.text)
            .setSubtitleFallback(resolveSponsorName(model))
            .setPrimaryText(model.valueObject?.toString() ?: "")
            .setExpanded(true)
            .addActionsFrom(resources, model)
        // Only a model without its own color hex gets a resolved text color; a model color goes
        // through the base setTextColorHex instead.
        if (model.color.isNullOrEmpty()) {
            builder.setTextColor(colorResolver.resolveColor(model.type))
        }
        return builder.build()
    }
}
