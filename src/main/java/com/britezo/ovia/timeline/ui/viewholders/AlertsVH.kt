/*
 * Shows timeline alerts as horizontally swiped pages inside one timeline row, and removes them on
 * request. bind turns the row data into TimelineAlert items for the pager adapter. A shared
 * AlertsState carries the pending work: updatedMode asks for a resubmit, removePosition names the
 * alert to drop, and isUseRemoveAnimation picks an animated removal. An animated removal first
 * scrolls away from that page, and the idle scroll callback then deletes it and clears the state.
 * Each page change logs the alert swiped away and fits the pager height to the new page.
 */
package com.britezo.ovia.timeline.ui.viewholders

import app.timeline.alert.TimelineAlertAdapter
import app.analytics.Analytics
import android.view.View
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import config.BuildConfig
import com.britezo.ovia.timeline.datasource.TimelineAlert
import com.britezo.ovia.timeline.ui.TimelineAdapter
import res.Dimens
import res.ViewIds
import timeline2.AlertsState

class AlertsVH(
    view: View,
    private val adapter: TimelineAdapter
) : BaseTimelineViewHolder(view) {

    private val viewPager: ViewPager2 = view.findViewById(ViewIds.viewPager)

    /**
     * The callback moves one page forward or back and marks the coming idle state so that its
     * selection announcement is skipped.
     */
    private val alertsPagerAdapter = TimelineAlertAdapter(
        adapter.timelineUtils,
        BuildConfig.DEBUG
    ) { forward: Boolean ->
        val newPosition =
            if (forward) viewPager.currentItem + 1 else viewPager.currentItem - 1
        viewPager.setCurrentItem(newPosition)
        suppressSelectedAnnouncement = true
    }

    private var state = AlertsState()
    private var suppressSelectedAnnouncement = false
    /**
     * Holds the page that was current when a drag began, or -1 otherwise, so only user swipes get
     * logged.
     */
    private var previousPage = -1

    private val pageTransformer = MarginPageTransformer(
        viewPager.resources
            .getDimensionPixelSize(
                Dimens.alertsPageMargin
            )
    )

    init {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(scrollState: Int) {
                onScrollStateChanged(scrollState)
            }

            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }
        })
        viewPager.setAdapter(alertsPagerAdapter)
        viewPager.setPageTransformer(pageTransformer)
    }

    fun setState(state: AlertsState) {
        this.state = state.copy()
    }

    override fun bind(data: Any?) {
        data ?: return
        val alertDataItems = (data as List<*>).filterIsInstance<TimelineAlert>()
        // The first bind fills an empty pager; later binds resubmit only when the alerts changed
        // (updatedMode 0: the alerts row was just inserted, 1: the list was replaced).
        if (alertsPagerAdapter.itemCount == 0 && alertDataItems.isNotEmpty()) {
            alertsPagerAdapter.setAlerts(alertDataItems)
        } else if (state.updatedMode != -1) {
            alertsPagerAdapter.setAlerts(alertDataItems)
            if (state.updatedMode == 0) {
                viewPager.setCurrentItem(0, false)
            }
            // Resetting to -1 makes each state update trigger at most one resubmit.
            state.updatedMode = -1
        }
        if (state.removePosition != -1) {
            removeAlertAt(state.removePosition)
        }
    }

    private fun removeAlertAt(index: Int) {
        // An out-of-range request is dropped and cleared, e.g. index 3 when three alerts exist
        // (valid 0..2).
        if (index < 0 || index > alertsPagerAdapter.itemCount - 1) {
            state.removePosition = -1
            return
        }
        // With one alert left, the whole alerts row is removed from the timeline instead of
        // emptying the pager.
        if (alertsPagerAdapter.itemCount == 1) {
            try {
                adapter.notifyItemRemoved(adapter.headerPosition())
            } catch (e: IllegalStateException) {
                // Retry after the current layout pass when the list is busy computing
                val parent = adapter.recyclerView ?: return
                parent.post { adapter.notifyItemRemoved(adapter.headerPosition()) }
            }
        } else if (state.isUseRemoveAnimation) {
            // The pager jumps to the page being removed and then animates to a neighbour (index 0
            // goes to 1, index 2 goes to 1). removePosition stays set, so the removal waits for
            // SCROLL_STATE_IDLE.
            viewPager.setCurrentItem(index, false)
            viewPager.setPageTransformer { page, scale ->
                transformPageWithTranslation(
                    page,
                    scale
                )
            }
            val targetPage = if (index == 0) 1 else index - 1
            viewPager.setCurrentItem(targetPage, true)
        } else {
            alertsPagerAdapter.removeAlert(index)
            state.removePosition = -1
        }
    }

    private fun transformPageWithTranslation(page: View, offset: Float) {
        pageTransformer.transformPage(page, offset)
        applySwipeTranslation(page, offset)
    }

    private fun applySwipeTranslation(
        page: View,
        scale: Float
    ) {
        // For offsets between -1 and 0 the page is pushed back by the part it has slid, overriding
        // the margin translation. For example, offset -0.25 on a 400 px page gives +100 px.
        page.translationX = if (scale > -1.0f && scale < 0.0f) {
            -scale * page.width
        } else {
            0f
        }
    }

    private fun trackPromptSwiped(alert: TimelineAlert?) {
        alert ?: return
        Analytics.logEventWithParams(
            "PromptSwiped",
            alert.eventParams
        )
    }

    private fun matchPagerHeightAfterLayout(
        page: View,
        pager: ViewPager2
    ) {
        // Posting defers the measurement until the page has a laid-out width.
        page.post { measureAndSetPagerHeight(page, pager) }
    }

    private fun measureAndSetPagerHeight(
        page: View,
        pager: ViewPager2
    ) {
        // The page is measured at its exact width with unbounded height to get its natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            page.width,
            View.MeasureSpec.EXACTLY
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        page.measure(widthSpec, heightSpec)
        val pagerLayoutParams = pager.layoutParams
        // Layout params are reassigned only on a real height change, which avoids a needless
        // relayout.
        if (pagerLayoutParams.height == page.measuredHeight) return
        pagerLayoutParams.height = page.measuredHeight
        pager.layoutParams = pagerLayoutParams
    }

    private fun onScrollStateChanged(scrollState: Int) {
        when (scrollState) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                // A pending animated removal is carried out only once the scroll has settled.
                val position = state.removePosition
                if (position != -1) {
                    viewPager.setPageTransformer(pageTransformer)
                    alertsPagerAdapter.removeAlert(position)
                    // After page 0 is removed, the pager is reset to the new first page.
                    if (position == 0) {
                        viewPager.setCurrentItem(
                            0,
                            false
                        )
                    }
                    state.removePosition = -1
                    state.isUseRemoveAnimation = false
                }
                previousPage = -1
                viewPager.sendAccessibilityEvent(8)

                // The flag skips exactly one selection announcement after a button-driven move.
                if (suppressSelectedAnnouncement) {
                    suppressSelectedAnnouncement = false
                } else {
                    viewPager.sendAccessibilityEvent(32768)
                }
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> {
                previousPage = viewPager.currentItem
            }
        }
    }

    private fun onPageChanged(position: Int) {
        // Programmatic moves leave previousPage at -1, so only a drag to a different page logs the
        // alert that was left.
        if (previousPage != -1 && position != previousPage) {
            trackPromptSwiped(alertsPagerAdapter.getAlert(
                previousPage
            ))
        }
        // Without the inner list or a bound holder for the position, the pager keeps its current
        // height.
        val recyclerView = alertsPagerAdapter.getRecyclerView() ?: return
        val viewHolder =
            recyclerView.findViewHolderForAdapterPosition(position) ?: return
        viewHolder.itemView?.let { matchPagerHeightAfterLayout(it, viewPager) }
    }
}
