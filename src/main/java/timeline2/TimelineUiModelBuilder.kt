/*
 * Collects the fields of one timeline card through chained setters and turns them into a
 * TimelineUiModel in build(). build() derives a numeric id from content type, pId, subType, rank,
 * fallback text and timestamp. It then builds the header, body and footer parts, and each part is
 * null when its deciding fields are empty. Actions go into a list kept free of repeated deeplinks
 * by the deeplinks set, so the first action with a given link wins. The builder's state is never
 * cleared by build(), and actions take the color category current when they are added, so set the
 * category before adding actions.
 */
package timeline2

import android.content.res.Resources
import app.resources.StringRes2
import app.spans.SpannableTextUtils
import com.britezo.ovia.data.model.timeline.BackendFields
import com.britezo.ovia.data.model.video.VideoPlayMilestones
import com.britezo.ovia.model.CardAction
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.uimodel.parts.BodyUiModel
import com.britezo.ovia.timeline.uimodel.parts.FooterUiModel
import com.britezo.ovia.timeline.uimodel.parts.HeaderUiModel
import com.britezo.ovia.ui.utils.OviaColor
import com.britezo.ovia.utils.AppUtils
import timeline.mapper.TypeResolver
import timeline.body.BodyResolver
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * typesResolver only decides, in hasBodyContent, whether the content type is supported;
 * stringResolver, when present, maps the raw title to the header category.
 */
class TimelineUiModelBuilder(
    private val typesResolver: TypeResolver,
    private val stringResolver: BodyResolver?
) {
    /**
     * Read through value when the body and footer are built, so the cleanup in setLazyTitle and
     * setLazySubtitle happens then, not when the setter is called.
     */
    private var lazyTitle: Lazy<String?>? = null
    private var lazySubtitle: Lazy<String?>? = null

    private var title: String? = null
    private var subType: Int = 0
    private var pId: Int = 0
    private var timestamp: String = ""
    private var startValue: String? = null
    private var endValue: String? = null
    private var rank: Int = 0
    /**
     * -1 means no badge; when it is still -1 and there is no footer text and no action,
     * buildFooter returns null.
     */
    private var badgeCount: Int = -1
    private var contentType: Int = 0
    private var payload: Any? = null
    private var extraPayload: Any? = null
    private var items: List<String> = emptyList()
    private var highlighted: Boolean = false
    private var hasDivider: Boolean = false
    private var expanded: Boolean = false
    private var footerCount: Int = 0
    private var showCheckmark: Boolean = false
    private var headerKey: String? = null
    private var headerText: String? = null
    private var headerFallback: String? = null
    private var headerSubtitle: String? = null
    private var subtitleFallback: String? = null
    private var primaryText: String? = null
    private var detailText: String? = null
    private var bodyText: String? = null
    private var leftText: String? = null
    private var rightText: String? = null
    private var centerText: String? = null
    private var bodyHint: String? = null
    private var bodyFooter: String? = null
    private var footerText: String? = null
    private var footerLabel: String? = null
    private var linkText: String? = null
    private var extraText: String? = null
    private var actionUrl: String? = null
    private var priority: Int = 0
    /**
     * Both default to -1 and are passed unchanged to the model as userDataType and
     * userDataSubType.
     */
    private var topMargin: Int = -1
    private var bottomMargin: Int = -1
    private var videoMilestones: VideoPlayMilestones? = null
    private var textColor: Int = 0
    private var colorCategory: TimelineColorCategory = TimelineColorCategory.GENERAL
    private var showBadge: Boolean = false

    private var extras: Map<String, Any?>? = null

    private var actions: MutableList<CardAction> = ArrayList()
    /**
     * Records every deeplink already taken so that a later action with the same link is dropped.
     */
    private val deeplinks: HashSet<String> = HashSet()

    private fun computeHash(
        contentType: Int,
        pId: Int,
        subType: Int,
        rank: Int,
        fallbackText: String?,
        timestamp: String
    ): Int {
        // The fields fold in the order contentType, pId, subType, fallbackText, timestamp, rank,
        // with silent Int overflow; a null fallbackText adds 0, and two cards equal in every input
        // except ranks 1 and 2 get different ids.
        var result = contentType
        result = 31 * result + pId
        result = 31 * result + subType
        result = 31 * result + (fallbackText?.hashCode() ?: 0)
        result = 31 * result + (timestamp.hashCode())
        result = 31 * result + rank
        return result
    }

    private fun isEmptyList(list: List<*>?): Boolean = list == null || list.isEmpty()

    /**
     * Only null and "" count as blank, so a value of " " still counts as content.
     */
    private fun allBlank(vararg values: String?): Boolean = values.all { it.isNullOrEmpty() }

    private fun hasFooterText(): Boolean = !footerText.isNullOrEmpty()

    private fun hasBodyContent(): Boolean {
        val type = typesResolver.isSupportedType(contentType)
        // Only for supported types other than 2104 and 2100 that have body text does the footer
        // decide, and then the text link shows only without footer text; every other case shows it
        // whenever detailText is non-empty.
        if ((type && contentType != 2104 && contentType != 2100) && !bodyText.isNullOrEmpty()) {
            return !hasFooterText()
        }
        return !detailText.isNullOrEmpty()
    }

    /**
     * Without a resolver the raw title is used as the category.
     */
    private fun resolveTitle(): String? = if (stringResolver != null) stringResolver.resolve(title) else title

    private fun resolveSubtitle(): String? {
        // The subtitle follows whichever header title is in use: headerText pairs with
        // headerSubtitle, headerFallback with subtitleFallback, and each falls back to
        // fallbackText, so headerText "A", headerSubtitle "" and fallbackText "F" give "F".
        if (!headerText.isNullOrEmpty()) {
            return headerSubtitle.takeIf { !it.isNullOrEmpty() } ?: fallbackText
        }
        if (!headerFallback.isNullOrEmpty()) {
            return subtitleFallback.takeIf { !it.isNullOrEmpty() } ?: fallbackText
        }
        return fallbackText
    }

    /**
     * The title prefers headerText and uses headerFallback only when headerText is null or empty;
     * a header is still built when only title is set, and its title is then null.
     */
    private fun buildHeader(): HeaderUiModel? = if (allBlank(headerKey, headerText, headerFallback, title)) null else HeaderUiModel(
        icon = headerKey,
        title = headerText.takeIf { !it.isNullOrEmpty() } ?: headerFallback,
        subtitle = resolveSubtitle(),
        category = resolveTitle(),
        colorCategory = colorCategory
    )

    /**
     * Reading lazyTitle and lazySubtitle here runs their cleanup the first time; centerText,
     * bodyText, bodyFooter, actionUrl and extraText alone never make a body.
     */
    private fun buildBody(): BodyUiModel? = if (
        allBlank(
            primaryText,
            detailText,
            leftText,
            rightText,
            lazyTitle?.value,
            lazySubtitle?.value,
            bodyHint
        )
    ) {
        null
    } else BodyUiModel(
        color = textColor,
        text = primaryText,
        textLink = detailText,
        textLinkContentDesc = bodyText,
        authorImage = leftText,
        authorName = rightText,
        authorPrefix = centerText,
        videoUrl = bodyHint,
        videoSeries = bodyFooter,
        imageUrl = lazyTitle?.value.takeIf { it.orEmpty().isNotEmpty() } ?: lazySubtitle?.value,
        imageContentDesc = actionUrl,
        url = extraText,
        isTextLinkVisible = hasBodyContent(),
        colorCategory = colorCategory
    )

    /**
     * nonemptyTitle repeats the header's title choice, and dividerVisible depends on the lazy
     * title surviving its cleanup.
     */
    private fun buildFooter(): FooterUiModel? = if (allBlank(footerText) && isEmptyList(actions) && badgeCount == -1) {
        null
    } else FooterUiModel(
        ctaButtonText = footerText,
        ctaButtonUrl = footerLabel,
        nonemptyTitle = if (headerText.isNullOrEmpty() && !headerFallback.isNullOrEmpty()) headerFallback else headerText,
        animateCtaButton = showCheckmark,
        dividerVisible = !lazyTitle?.value.isNullOrEmpty(),
        childId = badgeCount,
        ctaButtonHidden = showBadge,
        maxVisibleActions = footerCount,
        actions = actions,
        colorCategory = colorCategory
    )

    fun build(): TimelineUiModel {
        // The hide fields hold whatever the numeric or event-code setters stored last.
        val backendFields = BackendFields(
            pId = pId,
            subType = subType,
            timestamp = timestamp,
            hidePid1 = startValue,
            hidePid2 = endValue
        )
        // The id uses the same timestamp and subType as backendFields, so both stay consistent for
        // one card.
        val uid = computeHash(contentType, pId, subType, rank, fallbackText, timestamp)

        // None of these part builders changes builder state, so calling build() again gives equal
        // parts.
        val header = buildHeader()
        val body = buildBody()
        val footer = buildFooter()

        // Formats the date from backendFields in the localized medium style.
        val date = backendFields.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))



        // Several builder fields land in model fields with other names, such as priority to
        // viewType, expanded to isItemClickable, highlighted to isImageClickable and hasDivider to
        // isVideoAutoPlay, so follow this mapping rather than the setter names.
        return TimelineUiModel(
            internalId = uid,
            backendFields = backendFields,
            id = rank,
            childId = badgeCount,
            viewType = priority,
            userDataType = topMargin,
            userDataSubType = bottomMargin,
            color = textColor,
            font = null,
            subtitle = headerSubtitle,
            url = extraText,
            valueObject = payload,
            alternativeValueObject = extraPayload,
            videoPlayMilestones = videoMilestones,
            visibilityTracking = items,
            isItemClickable = expanded,
            isImageClickable = highlighted,
            isVideoAutoPlay = hasDivider,
            headerUiModel = header,
            bodyUiModel = body,
            footerUiModel = footer,
            dateShortLabel = date,
            colorCategory = colorCategory,
            debugMetadata = extras
        )
    }

    // Fluent setters
    fun setHeaderText(value: String?) = apply { headerText = value }
    fun setBodyText(value: String?) = apply { bodyText = value }
    fun setHeaderFallback(value: String?) = apply { headerFallback = value }

    fun setPId(value: Int) = apply { pId = value }
    fun setExpanded(value: Boolean) = apply { expanded = value }
    fun setFooterText(value: String?) = apply { footerText = value }

    fun setExtraText(value: String?) = apply { extraText = value }
    fun setBottomMargin(value: Int) = apply { bottomMargin = value }
    fun setTopMargin(value: Int) = apply { topMargin = value }

    fun setPayload(payloadValue: Any?) = apply { payload = payloadValue }
    fun setVideoMilestones(milestones: VideoPlayMilestones?) = apply { videoMilestones = milestones }

    fun setTitle(value: String?) = apply { title = value }

    fun setHasDivider(value: Boolean) = apply {  hasDivider = value }
    /**
     * Null becomes "" so that the hash and BackendFields always receive a non-null timestamp.
     */
    fun setTimestamp(value: String?) = apply { timestamp = value.orEmpty() }

    /**
     * A negative number clears the value, so -1 gives null and 7 gives "7"; it shares startValue
     * with setStartEventCode, and the later call wins.
     */
    fun setStartValue(value: Int) = apply { startValue = value.takeIf { it >= 0 }?.toString() }
    fun setStartEventCode(value: String?) = apply { startValue = value }

    /**
     * The same rules as setStartValue apply, sharing endValue with setEndEventCode.
     */
    fun setEndValue(value: Int) = apply { endValue = value.takeIf { it >= 0 }?.toString() }
    fun setEndEventCode(value: String?) = apply { endValue = value }

    fun setHashedHeaderKey(key: String?) = apply {
        // The key is stored already unescaped, so buildHeader passes it on as the icon without
        // further work.
        headerKey = SpannableTextUtils.unescapeUnicodeChar(key)
    }
    fun setRank(value: Int) = apply { rank = value }

    fun setLazyTitle(value: String?) = apply {
        // Backslashes are stripped, and null results when the stripped value is empty or the raw
        // value is "false" in any case: a\b gives "ab", while "FALSE" or a lone backslash give
        // null.
        lazyTitle = lazy {
            value?.replace("\\", "")?.takeIf { it.isNotEmpty() && !value.equals(false.toString(), ignoreCase = true) }
        }
    }

    fun setLazySubtitle(value: String?) = apply {
        // Uses the same cleanup and the same deferral as setLazyTitle.
        lazySubtitle = lazy {
            value?.replace("\\", "")?.takeIf { it.isNotEmpty() && !value.equals(false.toString(), ignoreCase = true) }
        }
    }

    fun setHighlighted(value: Boolean) = apply { highlighted = value }
    fun setActionUrl(value: String?) = apply { actionUrl = value }
    fun setShowHeader(value: Boolean) = apply { this.showHeader = value }


    fun setFooterCount(value: Int) = apply { footerCount = value }
    fun setContentType(value: Int) = apply { contentType = value }
    fun setLinkText(value: String?) = apply { linkText = value }
    fun setHeaderSubtitle(value: String?) = apply { headerSubtitle = value }
    fun setSubtitleFallback(value: String?) = apply { subtitleFallback = value }
    /**
     * AppUtils.asInteger turns the untyped value into the Int subType used in the hash and in
     * BackendFields.
     */
    fun setSubType(value: Any?) = apply { subType = AppUtils.asInteger(value) }
    fun setPrimaryText(value: String?) = apply { primaryText = value }
    fun setDetailText(value: String?) = apply { detailText = value }

    /**
     * The action gets the color category current at this call and is dropped if its deeplink was
     * already added.
     */
    fun addActionFromString(resources: Resources, actionString: String) = addAction(CardAction.create(resources, actionString, colorCategory))

    fun addActionsFrom(resources: Resources, timelineModel: TimelineModel): TimelineUiModelBuilder = apply {

        // Disclosure actions are added even when their deeplinks repeat, but each link is
        // recorded, so a later card action or button1 with that link is skipped.
        timelineModel.disclosureActions?.forEach {
            deeplinks.add(it.deeplink)
            actions.add(CardAction(it.title, it.deeplink))
        }

        timelineModel.cardActions?.forEach {
            val deeplink = it.deeplink
            // Programmatically update title of comment button
            if (deeplink.endsWith("comment") && it.title.isEmpty()) {
                it.title = resources.getString(StringRes2.comment)
            }
            // deeplinks.add runs before the share check, so a share link is recorded without its
            // action being added, and any later action with that link is dropped too.
            if (deeplinks.add(deeplink) && !deeplink.endsWith("share")) {
                actions.add(it)
            }
            // Applied to every card action, including skipped ones, using the category current at
            // this call.
            it.colorCategory = colorCategory
        }

        // If a custom button1 with a deeplink is present
        val button1 = timelineModel.button1
        if (!button1.isNullOrEmpty()) {
            val button1Url = timelineModel.button1Url
            // The button is added only with a non-empty label and url, a url without
            // "hide-element", and a deeplink not seen yet.
            if (!button1Url.isNullOrEmpty() && !button1Url.contains("hide-element")) {
                if (deeplinks.add(button1Url)) {
                    actions.add(CardAction(button1, button1Url))
                }
            }
        }
    }

    fun addAction(action: CardAction) = apply {
        // The first action for a deeplink wins, and later ones are dropped without notice.
        if (deeplinks.add(action.deeplink)) {
            actions.add(action)
        }
    }

    fun setBodyFooter(value: String?) = apply { bodyFooter = value }
    fun setBodyHint(value: String?) = apply { bodyHint = value }

    fun setPriority(value: Int) = apply { priority = value }

    /**
     * A null list keeps the previous items instead of clearing them.
     */
    fun setItems(list: List<String>?) = apply { if (list != null) items = list }
    fun setExtraPayload(pair: Any?) = apply { extraPayload = pair }
    fun setShowCheckmark(value: Boolean) = apply { showCheckmark = value }

    fun setLeftText(value: String?) = apply { leftText = value }
    fun setRightText(value: String?) = apply { rightText = value }
    fun setCenterText(value: String?) = apply {  centerText = value }

    private var showHeader: Boolean = false

    fun setShowBadge(value: Boolean) = apply { showBadge = value }
    fun setFooterLabel(value: String?) = apply { footerLabel = value }
    fun setFallbackText(value: String?) = apply { fallbackText = value }
    private var fallbackText: String? = null


    fun setTextColor(value: Int) = apply { textColor = value }

    // Wrapper for converting a Hex String to int
    fun setTextColorHex(value: String?) = apply {
        // This overwrites any value from setTextColor, so the later of the two calls wins.
        textColor = OviaColor(value).getColorValue()
    }

    fun setExtras(map: Map<String, Any?>?) = apply { extras = map }

    /**
     * The value is passed as childId to both the model and the footer.
     */
    fun setBadgeCount(value: Int) = apply { badgeCount = value }

    /**
     * Assigns a specific [TimelineColorCategory] to this card.
     * If not set, it defaults to [TimelineColorCategory.GENERAL].
     */
    fun setColorCategory(category: TimelineColorCategory) = apply {
        // Set this before addAction, addActionFromString or addActionsFrom, because those read
        // colorCategory when they are called.
        this.colorCategory = category
    }


}
