/*
 * Binds the timeline fragment's view fields from an inflated layout through ButterKnife's finder,
 * and clears them again on reset. inject looks up each required id in source, casts the view to
 * the field's type and stores it on the fragment. Only the floating action button also gets a
 * click listener, and that listener routes to onFabClick. reset nulls the same eight fields, so
 * views from a destroyed layout are not held after the fragment drops its view.
 */
package com.britezo.fertility.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.fertility.R;

public class TimelineFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TimelineFragment fragment, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.timeline, "field 'mTimeline'");
        fragment.listView = (android.widget.ListView) view;
        view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyView'");
        fragment.emptyView = (com.britezo.polonium.ui.view.EmptyContentHolderView) view;
        view = finder.findRequiredView(source, R.id.icon_holder, "field 'mIconHolder'");
        fragment.iconHolder = view;
        view = finder.findRequiredView(source, R.id.dashboard_indicator, "field 'dashboardIndicator'");
        fragment.dashboardIndicator = (com.britezo.fertility.ui.view.ViewPagerIndicator) view;
        view = finder.findRequiredView(source, R.id.dashboard_pager, "field 'dashboardPager'");
        fragment.dashboardPager = (com.britezo.fertility.ui.view.ChildAlignedViewPager) view;
        // This replaces the footer reference set in onCreateView with whatever view source holds
        // under this id.
        view = finder.findRequiredView(source, R.id.timeline_footer, "field 'mTimelineFooter'");
        fragment.timelineFooter = view;
        view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        fragment.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onClick'");
        fragment.fab = (com.britezo.polonium.ui.view.fab.FloatingActionButton) view;
        view.setOnClickListener(
                new TimelineFragment$$ViewInjector$1(fragment)
        );
    }

    public static void reset(TimelineFragment fragment) {
        fragment.listView = null;
        fragment.emptyView = null;
        fragment.iconHolder = null;
        fragment.dashboardIndicator = null;
        fragment.dashboardPager = null;
        fragment.timelineFooter = null;
        fragment.refreshLayout = null;
        fragment.fab = null;
    }
}
