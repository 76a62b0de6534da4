/*
 * Timeline card that hosts a ViewPager2 of header pages linked to a TabLayout. The constructor
 * connects the pager to a TimelineAdapter, keeps its pages loaded, registers a page-change
 * callback and attaches the tab mediator. bind passes each TimelineHeader to the adapter, which
 * decides whether one or two pages exist, then sets the card elevation and tab visibility to
 * match.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import app.analytics.Analytics
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dordevan.pregnancy.model.TimelineHeader
import com.britezo.ovia.timeline.mvp.TimelineCardListener
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemViewHolder
import com.squareup.phrase.Phrase
import com.dordevan.pregnancy.R.string as ChartIds
import app.weightchart.resources.IdRes

/**
 * Timeline item holding a swipeable pager with the header page and the due date or
 * birth date page.
 */
internal class PagerHeaderViewHolder(
    itemView: View,
    headerActionListener: TimelineActionCallbacks,
    itemPresenter: TimelineCardListener
) : TimelineItemViewHolder(itemView, itemPresenter) {
    private val cardView: CardView = itemView.findViewById(IdRes.headerCard)
    /**
     * The adapter receives the same callbacks that its page view holders forward clicks to.
     */
    private val pagerAdapter = TimelineAdapter(headerActionListener)
    private val tabLayout: TabLayout = itemView.findViewById(IdRes.tabLayout)

    init {
        val pager: ViewPager2 = itemView.findViewById(IdRes.pager)
        pager.adapter = pagerAdapter
        // Keep both pages loaded
        pager.offscreenPageLimit = 2
        pager.registerOnPageChangeCallback(PageChangeListener(pager))

        // The mediator rebuilds the tabs when the adapter's data changes, so the tab count follows
        // the page count set in setHeader.
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            // Screen reader descriptions
            tab.contentDescription = Phrase.from(
                itemView.resources,
                ChartIds.tabDescription
            )
                .put("position", position + 1)
                .format().toString()
        }.attach()
    }

    override fun bind(item: Any?) {
        super.bind(item)
        // A null item returns here after super.bind has already run, leaving the pager as it was.
        val header: TimelineHeader = item as TimelineHeader? ?: return

        pagerAdapter.setHeader(header)
        // In the empty state the adapter shows a single page, so the tabs are removed with GONE to
        // free their space and the card lies flat.
        if (!header.shouldShowEmpty) {
            cardView.elevation = 8f

            tabLayout.visibility = View.VISIBLE
            // A layout pass is requested so the tabs that reappear after GONE are measured again.
            tabLayout.requestLayout()
        } else {
            cardView.elevation = 0f

            tabLayout.visibility = View.GONE
        }
    }

    private class PageChangeListener(private val pager: ViewPager2) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Position 1 is the due date or birth date page; the event is logged each time that
            // page is selected.
            if (position == 1) {
                Analytics.logEvent("DueDateCountdownView")
            }
            // ViewPager2's first child is its internal RecyclerView. The lookup returns null if
            // the page is not laid out yet, which the safe calls below skip.
            val recyclerView = pager.getChildAt(0) as RecyclerView
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            viewHolder?.itemView?.requestFocus()
            viewHolder?.itemView
                ?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
