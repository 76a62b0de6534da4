/*
 * Maps one timeline card's JSON to a Kotlin object: Moshi reads keys named by `@Json` into
 * constructor properties. Most nullable fields default to -1, an empty string or an empty list.
 * Getters in the class body turn loosely typed raw fields into usable values. The companion builds
 * a partial model from a domain `Data` object instead of JSON.
 */
package com.britezo.ovia.timeline.datasource

import com.britezo.ovia.data.model.video.VideoPlayMilestones
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.model.CardAction
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.squareup.moshi.Json

/**
 * Kotlin callers get these defaults for any argument they omit. The `Any?` fields (subtype, title,
 * value, alternative_value) accept whatever JSON shape arrives, so consumers must cast them before
 * use.
 */
data class TimelineModel(
    val id: Int? = -1,

    @Json(name = "metatype")
    val metaType: Int? = -1,

    val type: Int = -1,

    @Json(name = "subtype")
    val subtypeObject: Any? = null,

    @Json(name = "datetime")
    val dateTime: String? = "",

    val text: String? = "",

    @Json(name = "textlink")
    val textLink: String? = "",

    @Json(name = "textlink_content_desc")
    val textLinkContentDesc: String? = "",

    @Json(name = "title")
    val _title: Any? = "",

    val icon: String? = "",

    val button1: String? = "",

    val button2: String? = "",

    val url: String? = "",

    val color: String? = "",

    val timestamp: String? = "",

    val subtitle: String = "",

    val image: String? = "",

    val image2: String? = "",

    @Json(name = "image_content_desc")
    val imageContentDesc: String? = null,

    val title2: String? = "",

    val subtitle2: String? = "",

    val category: String? = "",

    @Json(name = "child_id")
    val childId: Int? = -1,

    @Json(name = "hidepid1")
    val hidePid1: Int? = -1,

    @Json(name = "hidepid2")
    val hidePid2: Int? = -1,

    @Json(name = "disclosure_actions")
    val disclosureActions: List<CardAction>? = emptyList(),

    @Json(name = "actions")
    val cardActions: List<CardAction>? = emptyList(),

    @Json(name = "value")
    val valueObject: Any? = null,

    @Json(name = "alternative_value")
    val alternativeValue: Any? = null,

    @Json(name = "button1_url")
    val button1Url: String? = "",

    @Json(name = "button2_url")
    val button2Url: String? = "",

    val sponsorName: String? = "",

    @Json(name = "video")
    val videoUrl: String? = "",

    @Json(name = "video_series")
    val videoSeries: String? = "",

    @Json(name = "video_autoplay")
    val videoAutoPlay: Boolean? = false,

    @Json(name = "author_image")
    val authorImage: String? = "",

    @Json(name = "author_name")
    val authorName: String? = "",

    @Json(name = "author_prefix")
    val authorPrefix: String? = "",

    @Json(name = "video_play_milestones")
    val videoPlayMilestones: VideoPlayMilestones? = null,

    @Json(name = "visibility_tracking")
    val visibilityTracking: List<String>? = emptyList(),

    @Json(name = "isCTAAnimated")
    val _isCtaButtonAnimated: Int? = -1,

    @Json(name = "isCTAHidden")
    val _isCtaButtonHidden: Int? = -1,

    @Json(name = "ad_type")
    val adType: String? = "",

    @Json(name = "ad_icon")
    val adIcon: String? = "",

    @Json(name = "ad_color")
    val adColor: String? = "",

    @Json(name = "display")
    val displayItems: List<TimelineDisplayModel>? = emptyList(),

    @Json(name = "media")
    val mediaItems: List<TimelineMediaItem>? = emptyList(),

    @Json(name = "partner")
    val partners: List<PartnerInfo>? = emptyList(),

    @Json(name = "tracking")
    val trackingItems: List<TrackingItem>? = emptyList(),

    @Json(name = "ad_unit")
    val adUnit: String? = "",

    @Json(name = "color_category")
    val colorCategory: TimelineColorCategory? = null,

    @Json(name = "additional_metadata")
    val debugMetadata: Map<String, Any>? = null
) {
    // The raw title may be a non-string value; only strings are exposed.
    @Json(ignore = true)
    val title: String
        get() = _title as? String ?: ""

    // Only the exact value 1 counts as animated. The default -1, a null, 0 or 2 all give false.
    val isCtaButtonAnimated: Boolean
        get() = _isCtaButtonAnimated == 1

    // Uses the same rule as the animated flag: only 1 means hidden, so a missing key leaves the
    // button shown.
    val isCtaButtonHidden: Boolean
        get() = _isCtaButtonHidden == 1

    // Offers a second way to build a model that does not go through Moshi.
    companion object {
        /**
         * Returns null when `source` is null, because `?.run` skips the block. Otherwise only ten
         * fields are copied, and every other property keeps its constructor default. For example,
         * `metaType` stays -1, `cardActions` stays empty and `_title` stays "", so `title` reads
         * as "".
         */
        fun createFromResponseData(source: Data?): TimelineModel? = source?.run {
            // Inside `run` the receiver is `Data`, so these names read its properties. Each one is
            // read once into a local. `val type = type` shadows the receiver's property with the
            // same value.
            val subtypeLocal = subtype
            val type = type
            val valueLocal = value
            val dateTimeLocal = datetime
            val textLocal = text
            val imageLocal = image
            val timestampLocal = timestamp
            val idLocal = id
            val categoryLocal = category
            val urlLocal = url
            // Named arguments pin each `Data` value to its field regardless of parameter order.
            TimelineModel(
                id = idLocal,
                type = type,
                subtypeObject = subtypeLocal,
                dateTime = dateTimeLocal,
                text = textLocal,
                url = urlLocal,
                timestamp = timestampLocal,
                image = imageLocal,
                category = categoryLocal,
                valueObject = valueLocal,
            )
        }
    }
}
