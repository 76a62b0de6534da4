/*
 * Turns a TimelineModel into a TimelineUiModel by copying its fields onto a TimelineUiModelBuilder
 * built with the type and body resolvers. map builds that base chain and nothing more, while each
 * subclass here calls buildBaseModel, sets further values on the returned builder and calls build
 * itself, so buildBaseModel is their shared first step. Missing ids and counts fall back to -1, a
 * missing color category to GENERAL, and the footer label takes button2Url when it is non-empty,
 * else url.
 */
package timeline.mapper

import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.body.BodyResolver
import timeline2.TimelineUiModelBuilder

/**
 * Base Mapper which facilitates mapping TimelineModels into TimelineUiModels.
 */
open class BaseMapper @JvmOverloads constructor(
    protected val dateResolver: DateResolver,
    private val typesResolver: TypeResolver,
    private val bodyResolver: BodyResolver? = null,
) : MetaMapper {
    /**
     * Returns value when it is non-empty; otherwise formats backup as a date, so a null or empty
     * value with a null timestamp ends up as the empty string DateFormatter returns for empty
     * input.
     */
    private fun pickSubtitle(value: String?, backup: String?): String {
        return when {
            !value.isNullOrEmpty() -> value
            else -> dateResolver.formatDate(backup ?: "")
        }
    }

    /**
     * Base mapping with nothing re-set: priority comes from typesResolver.resolveType, the
     * highlighted flag from MediaUtils.hasMedia, and the footer count is always 1.
     */
    override fun map(model: TimelineModel): TimelineUiModel =
        buildBaseModel(model).build()

    /**
     * Build TimelineUiModelBuilder with populated values.
     */
    fun buildBaseModel(model: TimelineModel): TimelineUiModelBuilder =
        TimelineUiModelBuilder(typesResolver, bodyResolver)
            // Priority and Content Type
            .setPriority(typesResolver.resolveType(model))
            .setContentType(model.metaType ?: -1)
            .setPId(model.type)

            .setSubType(model.subtypeObject)
            .setFallbackText(model.dateTime)
            .setPrimaryText(model.text)
            .setDetailText(model.textLink)
            .setBodyText(model.textLinkContentDesc)
            .setHeaderText(model.title)
            .setHeaderSubtitle(pickSubtitle(model.subtitle, model.timestamp))
            .setHashedHeaderKey(model.icon)
            .setFooterText(model.button2)
            .setFooterLabel(if (!model.button2Url.isNullOrEmpty()) model.button2Url else model.url)
            .setExtraText(model.url)
            .setTextColorHex(model.color)
            .setColorCategory(model.colorCategory ?: TimelineColorCategory.GENERAL)
            .setTimestamp(model.timestamp)
            .setLazyTitle(model.image)
            .setLazySubtitle(model.image2)
            .setHighlighted(MediaUtils.hasMedia(model))
            .setActionUrl(model.imageContentDesc)
            .setHeaderFallback(model.title2)
            .setSubtitleFallback(pickSubtitle(model.subtitle2, model.timestamp))
            .setTitle(model.category)
            .setBadgeCount(model.childId ?: -1)
            .setStartValue(model.hidePid1 ?: -1)
            .setEndValue(model.hidePid2 ?: -1)
            .setPayload(model.valueObject)
            .setExtraPayload(model.alternativeValue)
            .setLinkText(model.sponsorName)
            .setRank(model.id ?: -1)
            .setBodyHint(model.videoUrl)
            .setBodyFooter(model.videoSeries)
            .setHasDivider(model.videoAutoPlay ?: false)
            .setLeftText(model.authorImage)
            .setRightText(model.authorName)
            .setCenterText(model.authorPrefix)
            .setVideoMilestones(model.videoPlayMilestones)
            .setItems(model.visibilityTracking)
            .setShowBadge(model.isCtaButtonHidden)
            .setShowCheckmark(model.isCtaButtonAnimated)
            .setFooterCount(1)
            .setExtras(model.debugMetadata)
}
