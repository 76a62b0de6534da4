/*
 * Keeps the dashboard page indicator in step with the pager by marking the selected page's index
 * as active; scroll progress and state changes are ignored.
 */
package com.britezo.fertility.ui.fragments;

import android.support.v4.view.ViewPager;

class TimelineFragment$4 implements ViewPager.OnPageChangeListener {
    final TimelineFragment fragment;

    TimelineFragment$4(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.dashboardIndicator.setActiveIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
