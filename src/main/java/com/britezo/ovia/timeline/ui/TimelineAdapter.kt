/*
 * Backs a RecyclerView timeline that lays its rows out as follows. Position 0 is a header.
 * Position 1 holds an optional alerts row or a loading/error placeholder. Timeline items follow,
 * and an optional footer comes last. Callers change state through setItems, setAlerts,
 * updateAlert, removeAlert and the loading methods. Each of these mutates a field and then fires
 * the matching notify call. getItemCount, getItemViewType and getItemAt recompute the layout from
 * the same flags on every call, so the flags and the notify calls must stay in step. Subclasses
 * supply the header and item holders. While the adapter is attached, a visibility tracker and a
 * media prefetch listener are registered as scroll listeners, and holder attach/detach events are
 * forwarded to the prefetch listener.
 */
package com.britezo.ovia.timeline.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.media.ui.ExoPlayerRecyclerView
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.timeline.datasource.TimelineAlert
import com.britezo.ovia.timeline.mvp.TimelineScreen
import com.britezo.ovia.timeline.ui.viewholders.BaseTimelineViewHolder
import com.britezo.ovia.timeline.ui.viewholders.AlertsVH
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemViewHolder
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.util.TimelineAlertListener
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import media.MediaPrefetchListener
import com.britezo.ovia.utils.error.ErrorUtils
import models.LoadingModel
import app.resources.LayoutIds
import timeline2.AlertsState
import timeline2.TimelineHeaderModel
import app.feature.toggles.FeatureToggleStore
import app.viewholders.EmptyContentViewHolder
import app.viewholders.EmptyStateViewHolder
import app.viewholders.PlaceholderViewHolder

abstract class TimelineAdapter protected constructor(
    protected val itemListener: TimelineScreen,
    private val configuration: AppPreferences,
    private val featureToggle: FeatureToggleStore
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Carries the pending alerts change (update mode, removed index, animation flag) from the
     * method that mutated the alerts to the next bindAlertsHolder, which hands it to the holder
     * and then resets it.
     */
    private val alertsChangeTracker =
        AlertsState()

    /**
     * Stamped with the local time as "yyyy-MM-dd HH:mm:ss" whenever setItems replaces the list or
     * fills an empty one.
     */
    private var lastUpdated: String? = null
    var recyclerView: ExoPlayerRecyclerView? = null
        private set
    /**
     * While true, the last position is the footer, and the alerts row is left out of both
     * getItemCount and getItemViewType.
     */
    private var showingFooter = false

    /**
     * The first item in the timeline.
     */
    var headerModel: TimelineHeaderModel? = null
    /**
     * Null and empty are treated alike: either one means there is no alerts row.
     */
    private var alerts: MutableList<TimelineAlert>? = null
    /**
     * Either loading flag adds one row to getItemCount, and both map to position 1.
     */
    private var hasTopLoading = false
    private var hasBottomLoading = false
    private val timelineItems = ArrayList<TimelineUiModel>()

    /**
     * A single visibility range built from the 0.5 and 0.3 visible-area fractions in the companion
     * object.
     */
    private var visibilityListener: TimelineVisibilityTracker = TimelineVisibilityTracker(
        listOf(TimelineVisibilityTracker.VisibilityRange.create(VISIBLE_AREA_AT_VIDEO_DETACHMENT, VISIBLE_AREA_AT_VIDEO_STOP)))
    private var mediaPrefetchListener: MediaPrefetchListener = MediaPrefetchListener()

    val timelineUtils: TimelineAlertListener
        get() = itemListener

    /**
     * Drops every current item whose dateSimple appears in the incoming list, so an appended page
     * replaces items with the same date instead of adding them twice. The index is not advanced
     * after a removal because the next element shifts into that slot. Example: current dates [A,
     * B, A, C] with incoming {A} leave [B, C].
     */
    private fun removeItemsWithDates(list: List<TimelineUiModel>) {
        val dates = collectDates(list)
        var index = 0
        while (index < timelineItems.size) {
            val item = timelineItems[index]
            if (dates.contains(item.backendFields.dateSimple)) {
                timelineItems.remove(item)
                continue
            }
            index++
        }
    }

    /**
     * The guard stops a second insertion. Once the flag is set, itemCount already includes the
     * footer, so itemCount - 1 is the footer's position.
     */
    private fun showLoadingFooter() {
        if (showingFooter) {
            return
        }

        showingFooter = true

        notifyItemInserted(itemCount - 1)
    }

    /**
     * The tracker is handed over before reset, so the holder sees each pending change exactly
     * once.
     */
    private fun bindAlertsHolder(holder: RecyclerView.ViewHolder?) {
        val alertsHolder = holder as AlertsVH
        alertsHolder.setState(alertsChangeTracker)
        alertsChangeTracker.reset()

        alertsHolder.bind(alerts)
    }

    /**
     * Builds the error content from the holder's context and wires itemListener in as the request
     * listener.
     */
    private fun bindErrorHolder(holder: RecyclerView.ViewHolder?) {
        val errorHolder = holder as EmptyStateViewHolder
        val context = errorHolder.itemView.context
        errorHolder.setError(ErrorUtils.createErrorContent(context))
        errorHolder.setRequestListener(itemListener)
    }

    private fun bindEmptyHolder() {
        // The empty state has nothing to bind
    }

    private fun createAlertsHolder(parent: ViewGroup): BaseTimelineViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.ALERTS, parent, false)
        return AlertsVH(view, this)
    }

    private fun createErrorHolder(parent: ViewGroup): BaseTimelineViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.ERROR, parent, false)
        return EmptyStateViewHolder(view)
    }

    private fun createSpacerHolder(parent: ViewGroup): BaseTimelineViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.EMPTY_STATE, parent, false)
        return PlaceholderViewHolder(view)
    }

    /**
     * Returns 1 while the flag is set and -1 otherwise. Adapter positions are never negative, so
     * -1 never matches in getItemViewType.
     */
    private fun bottomLoadingIndex(): Int {
        return if (hasBottomLoading) 1 else -1
    }

    private fun topLoadingIndex(): Int {
        return if (hasTopLoading) 1 else -1
    }

    private fun collectDates(list: List<TimelineUiModel>): Set<*> {
        val dates = HashSet<Any?>(list.size)
        for (item in list) {
            dates.add(item.backendFields.dateSimple)
        }
        return dates
    }

    /**
     * Notifies removal at position 1, then clears the flag. A second call does nothing.
     */
    private fun hideTopLoading() {
        if (hasTopLoading) {
            notifyItemRemoved(topLoadingIndex())
            hasTopLoading = false
        }
    }

    private fun hideBottomLoading() {
        if (hasBottomLoading) {
            notifyItemRemoved(bottomLoadingIndex())
            hasBottomLoading = false
        }
    }

    /**
     * Notifies removal at the last position while the footer is still counted, then clears the
     * flag.
     */
    fun hideFooter() {
        if (!showingFooter) {
            return
        }

        notifyItemRemoved(itemCount - 1)
        showingFooter = false
    }

    val itemsSize: Int
        get() = timelineItems.size

    fun hasNoAlerts(): Boolean {
        return alerts == null || alerts!!.isEmpty()
    }

    val isItemsEmpty: Boolean
        get() = timelineItems.isEmpty()

    val isFooterShowing: Boolean
        get() = showingFooter

    /**
     * Rebinds position 0, the header.
     */
    fun refreshFirstItem() {
        notifyItemChanged(0)
    }

    /**
     * Always clears both placeholders. The footer is added when loading or when there are no
     * items. Only hideFooter removes it again.
     */
    fun updateLoadingState(isLoading: Boolean) {
        hideTopLoading()
        hideBottomLoading()

        if (isLoading || isItemsEmpty) {
            showLoadingFooter()
        }
    }

    /**
     * Dispatches on the view type computed for the position. The loading placeholder receives the
     * last item, or null when the list is empty. After any binding, the holder's onRecycled is
     * called and the visibility tracker is told about the bound holder.
     */
    open fun bindItem(holder: BaseTimelineViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_VIEW_TYPE_HEADER -> bindHeader(
                holder,
                headerModel
            )

            ITEM_VIEW_TYPE_LOADING -> bindPlaceholder(
                holder,
                if (timelineItems.isEmpty()) null else timelineItems[timelineItems.size - 1]
            )

            ITEM_VIEW_TYPE_EMPTY_STATE -> bindEmptyHolder()
            ITEM_VIEW_TYPE_ERROR -> bindErrorHolder(holder)
            ITEM_VIEW_TYPE_ALERTS -> bindAlertsHolder(holder)
            else -> holder.bind(getItemAt(position))
        }

        holder.onRecycled()
        visibilityListener.onViewHolderBound(holder)
    }

    /**
     * The cast requires an ExoPlayerRecyclerView and throws for any other RecyclerView. Both
     * scroll listeners are registered only while the adapter is attached.
     */
    @CallSuper
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView as ExoPlayerRecyclerView

        recyclerView.addOnScrollListener(visibilityListener)
        recyclerView.addOnScrollListener(mediaPrefetchListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseTimelineViewHolder, position)
    }

    /**
     * The negative view types are reserved for built-in rows. Any other value is an item's own
     * viewType and goes to createItemHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTimelineViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> createHeaderHolder(parent)

            ITEM_VIEW_TYPE_ALERTS -> createAlertsHolder(parent)

            ITEM_VIEW_TYPE_LOADING -> createLoadingHolder(parent)

            ITEM_VIEW_TYPE_ERROR -> createErrorHolder(parent)

            ITEM_VIEW_TYPE_EMPTY_STATE -> createSpacerHolder(parent)
            else -> createItemHolder(parent, viewType)
        }
    }

    /**
     * Drops the stored reference and unregisters both scroll listeners before calling super.
     */
    @CallSuper
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null

        recyclerView.removeOnScrollListener(visibilityListener)
        recyclerView.removeOnScrollListener(mediaPrefetchListener)

        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun pauseMedia() {
        mediaPrefetchListener.pause()
    }

    fun resumeMedia() {
        mediaPrefetchListener.resume()
    }

    /**
     * Routes through the open, typed onHolderAttached so subclasses can override that version. The
     * cast assumes every holder extends BaseTimelineViewHolder.
     */
    @CallSuper
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        onHolderAttached(holder as BaseTimelineViewHolder)
    }

    @MainThread
    open fun onHolderAttached(holder: BaseTimelineViewHolder) {
        super.onViewAttachedToWindow(holder)

        // recyclerView may be null here if the adapter is not attached.
        mediaPrefetchListener.update(recyclerView, "adapter")
        holder.onAttached()
    }

    @CallSuper
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        onHolderDetached(holder as BaseTimelineViewHolder)
    }

    @MainThread
    open fun onHolderDetached(holder: BaseTimelineViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // The holder is released from the prefetch listener before its own onDetached runs.
        mediaPrefetchListener.release(holder)

        holder.onDetached()
    }

    /**
     * Does nothing when there is no alert list or the alert is not in it. If the last alert goes,
     * the alerts row at position 1 is removed and focus is announced on child index 2. Otherwise
     * the removed index and the animation flag are recorded for the next bind, and the row is
     * rebound in place.
     */
    fun removeAlert(alert: TimelineAlert, useRemoveAnimation: Boolean) {
        val list = alerts ?: return
        val index = list.indexOf(alert)

        if (index < 0) {
            return
        }

        list.removeAt(index)

        if (list.isEmpty()) {
            notifyItemRemoved(headerPosition())

            // accessibility if empty
            recyclerView?.let {
                val view = it.getChildAt(headerPosition() + 1)
                view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        } else {
            alertsChangeTracker.removePosition = index
            alertsChangeTracker.isUseRemoveAnimation = useRemoveAnimation
            notifyItemChanged(headerPosition())
            recyclerView?.let {
                val view = it.getChildAt(headerPosition())
                view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    /**
     * Converts an adapter position to a list index by subtracting 1 for the header, or 2 when an
     * alerts row exists. Example: with alerts, position 5 maps to index 3. The whole list is then
     * refreshed.
     */
    fun removeItemAt(position: Int) {
        val headerOffset = if (hasNoAlerts()) 1 else 2
        timelineItems.removeAt(position - headerOffset)
        notifyDataSetChanged()
    }

    /**
     * Checks whether the row existed before replacing the list, and uses that to choose insert,
     * change or remove at position 1.
     */
    fun setAlerts(alerts: MutableList<TimelineAlert>) {
        val hasNoAlerts = hasNoAlerts()
        this.alerts = alerts
        alertsChangeTracker.updatedMode = 1

        if (alerts.isNotEmpty()) {
            if (hasNoAlerts) {
                notifyItemInserted(headerPosition())
            } else {
                notifyItemChanged(headerPosition())
            }
        } else if (!hasNoAlerts) {
            notifyItemRemoved(headerPosition())
        }
    }

    /**
     * With replace, the current items are cleared. Otherwise the incoming items evict current
     * items that share their dates and are then appended. A null list only re-evaluates the empty
     * state. If nothing is left, the empty state is shown. Otherwise the bottom placeholder is
     * hidden and everything is refreshed, and in both cases the visibility tracker is refreshed.
     */
    fun setItems(list: List<TimelineUiModel>?, replace: Boolean) {
        if (replace || timelineItems.isEmpty()) {
            lastUpdated =
                LocalDateTime.now().format(DateTimeFormatter
                    .ofPattern("yyyy-MM-dd HH:mm:ss")
                )
        }
        if (replace) {
            timelineItems.clear()
        }
        if (list != null) {
            if (!replace) {
                removeItemsWithDates(list)
            }
            timelineItems.addAll(list)
        }
        if (timelineItems.isEmpty()) {
            showEmptyState()
        } else {
            hideBottomLoading()
            notifyDataSetChanged()
        }
        visibilityListener.refresh()
    }

    /**
     * Sets the bottom loading flag and inserts a row at position 1, where getItemViewType reports
     * it as a loading row.
     */
    fun showEmptyState() {
        hasBottomLoading = true
        notifyItemInserted(bottomLoadingIndex())
    }

    /**
     * Adopts the given list if none is held yet. An empty incoming list removes currentAlert
     * without animation. Otherwise the alerts before currentAlert are kept and the rest are
     * replaced by the given list. Example: [a, b, c] with current b and given [x, y] becomes [a,
     * x, y]. If currentAlert is not found, its index is -1 and the result is just the given list.
     */
    fun updateAlert(currentAlert: TimelineAlert, alerts: MutableList<TimelineAlert>) {
        if (this.alerts == null) {
            setAlerts(alerts)
        }

        val allAlerts = this.alerts ?: return
        val currentAlertIndex: Int = allAlerts.indexOf(currentAlert)
        val hasNoAlerts: Boolean = hasNoAlerts()
        val hasAlerts = alerts.isNotEmpty()

        if (!hasAlerts) {
            removeAlert(currentAlert, false)
            return
        }

        if (hasNoAlerts) {
            this.alerts = alerts
            alertsChangeTracker.updatedMode = 0
            notifyItemInserted(headerPosition())
        } else {
            val newAlerts: MutableList<TimelineAlert> = ArrayList()
            for (i in 0 until currentAlertIndex) {
                newAlerts.add(allAlerts[i])
            }
            newAlerts.addAll(alerts)
            allAlerts.clear()
            allAlerts.addAll(newAlerts)

            alertsChangeTracker.updatedMode = 1
            notifyItemChanged(headerPosition())
        }
    }

    /**
     * Fixed at 1, directly after the header at 0. The alerts row and the loading rows all use this
     * slot.
     */
    fun headerPosition(): Int {
        return 1
    }

    protected open fun bindHeader(holder: RecyclerView.ViewHolder, header: TimelineHeaderModel?) {
        val timelineHolder = holder as TimelineItemViewHolder
        timelineHolder.bind(header)
    }

    /**
     * The model argument is not used. The holder always shows a LoadingModel with itemListener as
     * the request listener.
     */
    protected open fun bindPlaceholder(holder: RecyclerView.ViewHolder, model: TimelineUiModel?) {
        val loadingHolder = holder as EmptyContentViewHolder
        loadingHolder.setError(LoadingModel(holder.itemView.context))
        loadingHolder.setRequestListener(itemListener)
    }

    /**
     * Example: with 3 items, alerts present, no loading row and no footer, the count is 3 + 1 + 1
     * = 5. With the footer shown, the alerts are not counted, so it is 3 + 1 + 1 = 5 again.
     */
    override fun getItemCount(): Int {
        // Total number of items in timelineItems list, always plus the header
        var count: Int = timelineItems.size + 1

        // Alerts section takes a slot in items if there are any
        if (!showingFooter && !hasNoAlerts()) {
            count++
        }

        // Loading placeholder at top and/or bottom
        if (hasTopLoading || hasBottomLoading) {
            count++
        }

        // Footer loading
        if (showingFooter) {
            count++
        }

        return count
    }

    /**
     * Order matters here. The header comes first, then the loading flags at 1 take precedence over
     * alerts, then the footer at the last position. Positions that map outside the item list fall
     * back to the empty-state type.
     */
    override fun getItemViewType(position: Int): Int {
        when {
            position == 0 -> return ITEM_VIEW_TYPE_HEADER
            position == topLoadingIndex() -> return ITEM_VIEW_TYPE_ERROR
            position == bottomLoadingIndex() -> return ITEM_VIEW_TYPE_LOADING
            !showingFooter && !hasNoAlerts() && position == headerPosition() -> return ITEM_VIEW_TYPE_ALERTS
            showingFooter && position == itemCount - 1 -> return ITEM_VIEW_TYPE_EMPTY_STATE
            else -> {
                val item = getItemAt(position)
                return if (item != null) item!!.viewType
                else ITEM_VIEW_TYPE_EMPTY_STATE
            }
        }
    }

    protected abstract fun createItemHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseTimelineViewHolder

    protected abstract fun createHeaderHolder(parent: ViewGroup): BaseTimelineViewHolder

    protected open fun createLoadingHolder(parent: ViewGroup): BaseTimelineViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.LOADING, parent, false)
        return EmptyContentViewHolder(view)
    }

    /**
     * The offset depends only on whether alerts exist, not on the footer or the loading flags.
     * Example: with alerts, position 2 gives index 0. Out-of-range positions return null.
     */
    open fun getItemAt(position: Int): TimelineUiModel? {
        var pos = position - 1

        if (!hasNoAlerts()) {
            pos = position - 2
        }

        return if (timelineItems.isEmpty() || pos < 0 || pos >= timelineItems.size) {
            null
        } else timelineItems[pos]
    }

    /**
     * Returns the ids of the alerts ahead of currentAlert, in list order. The result is empty when
     * there is no list or the alert is absent.
     */
    fun getAlertIdsBefore(currentAlert: TimelineAlert): List<String> {
        val alertIds: MutableList<String> = ArrayList()
        val alerts: List<TimelineAlert>? = this.alerts
        if (alerts != null) {
            val currentAlertIndex = alerts.indexOf(currentAlert)
            for (i in 0 until currentAlertIndex) {
                alertIds.add(alerts[i].id)
            }
        }
        return alertIds
    }

    /**
     * The negative ids keep built-in rows apart from item view types that are non-negative. The
     * two fractions define the visibility tracker's range.
     */
    companion object {
        private const val ITEM_VIEW_TYPE_HEADER = -1
        private const val ITEM_VIEW_TYPE_LOADING = -4
        private const val ITEM_VIEW_TYPE_ERROR = -3
        private const val ITEM_VIEW_TYPE_EMPTY_STATE = -2
        private const val ITEM_VIEW_TYPE_ALERTS = -5
        private const val VISIBLE_AREA_AT_VIDEO_DETACHMENT = .5f
        private const val VISIBLE_AREA_AT_VIDEO_STOP = .3f
    }
}
