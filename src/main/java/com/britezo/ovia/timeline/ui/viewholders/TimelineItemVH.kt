/*
 * Shows one timeline card in a RecyclerView by hosting a Compose card inside the item's
 * ComposeView, and sends taps, accessibility actions and visibility changes to the presenter, the
 * video expander and an optional video player. bind stores the model, works out the highlight
 * flag, installs the accessibility delegate and then sets the Compose content; the header, body,
 * footer and delegate all read that stored model. A visibility tracker calls getVisibilityRatio
 * and setVisibility. These calls ping tracking URLs, start autoplay video, and keep the playback
 * position in lastPosition while the card is off screen, so a later autoplay can resume from it.
 */
package com.britezo.ovia.timeline.ui.viewholders

import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.accessibility.markAsHeading
import app.media.analytics.MediaEventListener
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.bodySpacing
import com.dordevan.branding.theme.bodySpacingWithFooter
import com.dordevan.branding.theme.debugMetadataBackground
import com.dordevan.branding.theme.debugMetadataPadding
import com.dordevan.media.domain.PlayState
import com.dordevan.media.handlers.AnalyticsHandler
import com.britezo.ovia.R
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.model.CardAction
import com.britezo.ovia.timeline.mvp.TimelineCardListener
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.ui.composable.TimelineCard
import com.britezo.ovia.timeline.ui.composable.TimelineFooter
import com.britezo.ovia.timeline.ui.composable.TimelineHeader
import com.britezo.ovia.timeline.ui.composable.TimelineBody
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.uimodel.parts.BodyUiModel
import com.britezo.ovia.timeline.util.VideoDescriptorListener
import java.util.LinkedHashSet
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toPersistentMap
import com.britezo.ovia.theme.AppTheme
import app.media.playback.VideoPlayMilestonesTracker
import videoplayer.VideoPlayerController
import visibility.VisibilityAware
import visibility.VisibilityListener

open class TimelineItemVH(
    view: ComposeView,
    private val presenter: TimelineCardListener,
    private val videoExpander: VideoDescriptorListener,
    private val videoPlayer: VideoPlayerController?
) : BaseTimelineViewHolder(view), VisibilityAware {
    private val composeView: ComposeView = view
    private val context = view.context

    /**
     * Set by updateHighlight on each bind; both the header milestone and the spoken description
     * read it, so it must be set before the content and the delegate use it.
     */
    private var isHighlighted = false
    /**
     * Assigned only in bind; any click, visibility or accessibility callback that runs before the
     * first bind throws because the property is not yet initialized.
     */
    protected lateinit var model: TimelineUiModel
    private var visibilityListener: VisibilityListener? = null
    /**
     * Playback position in milliseconds, saved when the card leaves the screen while its video is
     * the current one. It is restored on the next autoplay and reset to 0 when a different model
     * is bound.
     */
    private var lastPosition: Long = 0

    @Composable
    private fun DebugMetadata(metadata: ImmutableMap<String, String>) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(debugMetadataBackground)
                .padding(debugMetadataPadding)
        ) {
            Text(
                text = stringResource(R.string.debug_metadata),
                style = BrandedTheme.oldTypography.small.emphasized
            )
            val style = BrandedTheme.oldTypography.small.regular
            // The entries are sorted by key so the debug rows keep a stable order across
            // recompositions and binds.
            metadata.toSortedMap().forEach { (key, value) ->
                Text(text = "$key: $value", style = style)
            }
        }
    }

    @Composable
    protected open fun FooterEndContent(colorCategory: TimelineColorCategory, empty: Boolean) {
        // Empty by default; subclasses may supply content
    }

    @Composable
    private fun TimelineItem(model: TimelineUiModel) {
        // One interaction source is shared by the card, header, body and footer, so pressing any
        // part shows the pressed state on the whole card.
        val interactionSource = remember { MutableInteractionSource() }
        val vh = this
        TimelineCard(
            source = interactionSource
        ) {
            Column(Modifier) {
                model.headerUiModel?.let {
                    TimelineHeader(
                        model = it,
                        modifier = Modifier.clearAndSetSemantics { },
                        showMilestone = vh.isHighlighted,
                        source = interactionSource,
                        onClick = { vh.onHeaderClick(model = model, vh = vh) }
                    )
                }
                model.bodyUiModel?.let {
                    TimelineBody(
                        model = it,
                        title = model.displayTitle,
                        contentDesc = vh.bodyText(it),
                        crossfade = true,
                        hasClickLabel = model.isImageClickable,
                        interactionSource = interactionSource,
                        bottomPadding = if (model.footerUiModel == null) {
                            bodySpacing
                        } else {
                            bodySpacingWithFooter
                        }.value,
                        videoState = vh.videoPlayer,
                        index = vh.layoutPosition,
                        onClick = { isExpanded: Boolean -> vh.onBodyClick(model, vh, isExpanded) },
                        onVideoExpandClick = vh::onExpandClick
                    )
                }
                model.footerUiModel?.let {
                    val resources: Resources = LocalResources.current
                    TimelineFooter(
                        model = it,
                        onActionClick = { action -> vh.onFooterAction(vh, resources, model, action) },
                        interactionSource = interactionSource,
                        onClick = { vh.onFooterClick(model, vh) },
                        onCtaClick = { vh.onCtaClick(vh, model) },
                        contentStart = {
                            vh.FooterEndContent(
                                colorCategory = model.colorCategory,
                                empty = it.actions.isEmpty()
                            )
                        }
                    )
                }
                // Debug metadata is shown only when the presenter allows actions. Keys and values
                // are turned into strings and then into a persistent map, so the composable gets
                // an immutable map.
                if (presenter.canShowActions() && model.debugMetadata != null) {
                    DebugMetadata(model.debugMetadata.entries.associate { (key, value) -> key.toString() to value.toString() }.toPersistentMap())
                }
            }
        }
    }

    private fun onHeaderClick(model: TimelineUiModel, vh: TimelineItemVH) {
        // Cards with a body flag open the video in the expanded player. All other cards are
        // reported to the presenter as viewed at this adapter position.
        if (model.hasBodyFlag()) {
            vh.onExpandClick()
        } else {
            vh.presenter.onItemViewed(vh.composeView, model, vh.layoutPosition)
        }
    }

    private fun onBodyClick(model: TimelineUiModel, vh: TimelineItemVH, it: Boolean) {
        // Unlike the header, a body tap on a flagged card plays the video inline instead of
        // expanding it.
        if (model.hasBodyFlag()) {
            vh.playVideo(it)
        } else {
            vh.presenter.onItemViewed(vh.composeView, model, vh.layoutPosition)
        }
    }

    private fun onFooterAction(
        vh: TimelineItemVH,
        resources: Resources,
        model: TimelineUiModel,
        action: CardAction
    ) {
        // The adapter position is read when the tap happens, not when the content is composed, so
        // it stays right after items move.
        vh.presenter.bindAction(
            resources,
            model,
            action,
            vh.layoutPosition
        )
    }

    private fun onFooterClick(model: TimelineUiModel, vh: TimelineItemVH) {
        if (model.hasBodyFlag()) {
            vh.onExpandClick()
        } else {
            vh.presenter.onItemViewed(vh.composeView, model, vh.layoutPosition)
        }
    }

    private fun onCtaClick(vh: TimelineItemVH, model: TimelineUiModel) {
        vh.presenter.onItemClick(model)
    }

    /**
     * The rectangle is empty when the item is not on screen or not yet laid out. In that case a
     * one-shot layout listener reports the attach again, so the tracker can measure once real
     * bounds exist.
     */
    private val visibilityRect: Rect
        get() {
            val rect = Rect()
            val offset = Point()
            if (!itemView.getGlobalVisibleRect(rect, offset)) {
                // Not laid out yet: report visibility again once layout completes
                itemView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so each registration fires only once.
                        itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        visibilityListener?.let {
                            it.onItemAttached(
                                this@TimelineItemVH,
                                itemView.parent as? RecyclerView
                            )
                        }
                    }
                })
            }
            return rect
        }

    /**
     * Pausing before reading the position lets the expanded player continue from the same point.
     * With no player, the position and duration fall back to 0.
     */
    private fun onExpandClick() {
        videoPlayer?.pause()
        val currentPosition = videoPlayer?.getCurrentPosition() ?: 0L
        val videoDescriptor = VideoDescriptor(
            _videoUrl = model.bodyVideoUrl,
            videoId = model.bodyVideoUrl,
            videoSeries = model.bodyUiModel?.videoSeries,
            position = currentPosition,
            duration = videoPlayer?.getDuration() ?: 0L,
            thumbnailUrl = model.bodyImageUrl,
            videoPlayMilestones = model.videoPlayMilestones
        )
        videoExpander.onVideoSelected(videoDescriptor)
        // A position of 0 means playback had not started, so only a fresh tap is logged as a video
        // tap and a resumed video is not.
        if (currentPosition == 0L) {
            Analytics.logEventWithProperty(
                "TimelineVideoTapped",
                "itemId",
                model.id.toString()
            )
        }
    }

    private fun playVideo(autoPlayed: Boolean) {
        val videoDescriptor =
            VideoDescriptor.createInstance(model.bodyVideoUrl)

        // LinkedHashSet keeps insertion order, so the milestone tracker, when present, comes
        // before the analytics handler.
        val handlers = LinkedHashSet<MediaEventListener>()
        if (model.videoPlayMilestones != null) {
            handlers.add(
                VideoPlayMilestonesTracker(
                    model.videoPlayMilestones!!, OviaApplication.getInstance().httpClient, false
                )
            )
        }
        handlers.add(
            AnalyticsHandler(
                model.bodyVideoUrl,
                AnalyticsHandler.Companion.PlayerType.TIMELINE
            )
        )
        // Listeners are set before play so that they receive the events from the start of this
        // playback.
        videoPlayer?.setListeners(handlers)
        videoPlayer?.play(videoDescriptor, itemView, layoutPosition, autoPlayed)
    }

    private fun setupAccessibility() {
        composeView.markAsHeading()
        // Accessibility text and actions are built from the model whenever the node is queried, so
        // after a rebind they describe the current model without a new delegate.
        composeView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = this@TimelineItemVH.contentDescription(model)
                addAccessibilityActions(info)
            }

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                // Card-specific actions are tried first; an action they do not handle goes to the
                // default View handling.
                return if (performCustomAction(action)) {
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }

    /**
     * Joins the non-empty text, link and author with the default ", " separator. For example, text
     * "Hello" with no link and author "Ann" gives "Hello, Ann"; if all three are empty the result
     * is an empty string.
     */
    protected open fun bodyText(model: BodyUiModel): String {
        val list = mutableListOf<String>()
        if (model.text.isNullOrEmpty().not()) {
            list.add(model.text!!)
        }
        if (model.textLink.isNullOrEmpty().not()) {
            list.add(model.textLink!!)
        }
        if (model.authorName.isNullOrEmpty().not()) {
            list.add(model.authorName!!)
        }
        return list.joinToString()
    }

    /**
     * Builds the spoken label in a fixed order: highlight notice, header label, title, subtitle.
     * For example, header "Week 12" and title "Growth" with no highlight and no subtitle give
     * "Week 12, Growth".
     */
    protected open fun contentDescription(model: TimelineUiModel): String {
        val list = mutableListOf<String>()
        if (isHighlighted) {
            list.add(composeView.context.getString(R.string.highlighted_item))
        }
        if (model.headerLabel.isNullOrEmpty().not()) {
            list.add(model.headerLabel!!)
        }
        if (model.title.isNullOrEmpty().not()) {
            list.add(model.title!!)
        }
        if (model.subtitle.isNullOrEmpty().not()) {
            list.add(model.subtitle!!)
        }
        return list.joinToString()
    }

    /**
     * Gives null while the item is detached. Otherwise it gives the parent's on-screen bounds,
     * which getVisibilityRatio compares with the item's own bounds.
     */
    protected fun parentVisibleRect(): Rect? {
        if (itemView.parent == null) {
            return null
        }
        val rect = Rect()
        val offset = Point()
        val parent = itemView.parent as View
        parent.getGlobalVisibleRect(rect, offset)
        return rect
    }

    protected open fun performCustomAction(action: Int): Boolean {
        // Each card action id maps to the deeplink suffix that addAccessibilityActions used to
        // create it. Any other id maps to "", which sends control to the more/helpful branch.
        val function = when (action) {
            R.id.accessibility_favorite -> "favorite"
            R.id.accessibility_comment -> "comment"
            R.id.accessibility_edit -> "edit"
            R.id.accessibility_delete -> "delete"
            R.id.accessibility_remove -> "remove"
            R.id.accessibility_hide -> "hide"
            else -> ""
        }
        return if (function.isNotEmpty()) {
            // The first footer item whose deeplink ends with the suffix is used. If none matches,
            // false lets the default handling run.
            val cardAction = model.footerItems.firstOrNull {
                it.deeplink.endsWith(function)
            }
            if (cardAction != null) {
                presenter.bindAction(context.resources, model, cardAction, layoutPosition)
                return true
            }
            false
        } else if (action == R.id.accessibility_action_more || action == R.id.accessibility_helpful) {
            presenter.onItemViewed(composeView, model, layoutPosition)
            true
        } else false
    }

    protected open fun addAccessibilityActions(info: AccessibilityNodeInfo) {
        // A visible text link gives the action the "more" label; when there is only a video, the
        // same action id gets the "expand" label.
        val hasMore = model.bodyUiModel?.isTextLinkVisible == true
        val hasHelpfulAction = model.bodyUiModel?.hasVideoUrl == true
        if (hasHelpfulAction || hasMore) {
            val label = if (hasMore) R.string.action_more_label else R.string.action_expand_label
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    R.id.accessibility_action_more,
                    context.resources.getString(label)
                )
            )
        }
        // The helpful action is offered only when pId equals 267.
        if (model.backendFields.pId == 267) {
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    R.id.accessibility_helpful,
                    context.resources.getString(R.string.helpful_label)
                )
            )
        }
        for (action in model.footerItems) {
            // The suffix checks run in order, so a deeplink is matched by the first suffix it ends
            // with. Items with no known suffix get -1 and no action.
            val actionId = when {
                action.deeplink.endsWith("favorite") -> R.id.accessibility_favorite
                action.deeplink.endsWith("comment") -> R.id.accessibility_comment
                action.deeplink.endsWith("edit") -> R.id.accessibility_edit
                action.deeplink.endsWith("delete") -> R.id.accessibility_delete
                action.deeplink.endsWith("remove") -> R.id.accessibility_remove
                action.deeplink.endsWith("hide") -> R.id.accessibility_hide
                else -> -1
            }
            if (actionId != -1) {
                val actionLabel = when (actionId) {
                    // The favorite label follows the current state, so it offers removal when the
                    // item is already a favorite.
                    R.id.accessibility_favorite -> if (action.isFavorite) {
                        context.resources.getString(R.string.remove_favorite)
                    } else {
                        context.resources.getString(R.string.add_favorite)
                    }
                    R.id.accessibility_comment -> context.resources.getString(R.string.add_comment)
                    else -> action.title
                }
                info.addAction(AccessibilityNodeInfo.AccessibilityAction(actionId, actionLabel!!))
            }
        }
    }

    protected open fun updateHighlight() {
        // The card counts as highlighted only when pId equals 502.
        isHighlighted = model.backendFields.pId == 502
    }

    override fun setVisibility(isVisible: Boolean, visibleArea: Float) {
        if (isVisible) {
            // Work happens only when the reported ratio is exactly 0.5. Each tracking URL is then
            // pinged, and an autoplay video resumes from the saved position.
            if (visibleArea == 0.5f) {
                if (model.visibilityTracking.isNotEmpty()) {
                    for (s in model.visibilityTracking) {
                        NetworkUtils.pingUrl(OviaApplication.getInstance().httpClient, s)
                    }
                }
                if (model.isVideoAutoPlay) {
                    videoPlayer?.savePosition(model.bodyVideoUrl, lastPosition)
                    videoPlayer?.setPlayState(PlayState.PLAY)
                    playVideo(true)
                }
            }
        } else {
            // When the card is hidden, the position is saved only if the player is playing this
            // card's URL, so another card's playback does not overwrite it.
            if (videoPlayer != null && videoPlayer.isCurrentUrl(model.bodyVideoUrl)) {
                lastPosition = videoPlayer.getCurrentPosition()
            }
        }
    }

    override fun getVisibilityRatio(): Float {
        val itemRect = visibilityRect
        val parentRect = parentVisibleRect()
        // The item's visible area is divided by its full size. For example, a 1000×400 item
        // showing 1000×200 gives 0.5. A zero-size item counts as 1, and an item with no parent or
        // no overlap counts as 0.
        return if (parentRect != null && (parentRect.contains(itemRect) ||
                    parentRect.intersect(itemRect))
        ) {
            val area = (itemRect.height() * itemRect.width()).toFloat()
            val itemArea = (itemView.width * itemView.height).toFloat()
            if (itemArea > 0) area / itemArea else 1f
        } else 0f
    }

    override fun getContentId(): Int {
        // The content id comes from the model's hash, so equal models give the same id.
        return model.hashCode()
    }

    override fun setVisibilityListener(listener: VisibilityListener?) {
        visibilityListener = listener
    }

    override fun bind(model: Any?) {
        if (model !is TimelineUiModel) {
            return
        }
        // The saved position is cleared only when a different model (by equality) replaces an
        // existing one; rebinding an equal model keeps it.
        if (this::model.isInitialized && this.model != model) {
            lastPosition = 0
        }
        this.model = model
        updateHighlight()
        // The existing Compose child is asked to lay out again, so a card reused for another model
        // re-measures.
        composeView.getChildAt(0)?.requestLayout()
        setupAccessibility()
        val vh = this
        composeView.setContent {
            AppTheme {
                vh.TimelineItem(vh.model)
            }
        }
    }

    override fun onAttached() {
        super.onAttached()
        // Tells the visibility tracker that this holder is now in the RecyclerView, so it can
        // start measuring it.
        visibilityListener?.onItemAttached(
            this,
            itemView.parent as RecyclerView)
    }

    override fun onDetached() {
        super.onDetached()
        visibilityListener?.onItemDetached(this)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            presenter: TimelineCardListener,
            videoExpander: VideoDescriptorListener,
            videoPlayer: VideoPlayerController?
        ): TimelineItemVH {
            // The layout is inflated without attaching to the parent, because the RecyclerView
            // attaches item views itself. The root of R.layout.vh_timeline must be a ComposeView
            // for the cast to succeed.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_timeline, parent, false) as ComposeView
            return TimelineItemVH(view, presenter, videoExpander, videoPlayer)
        }
    }
}
