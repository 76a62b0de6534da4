package com.britezo.fertility.ui.fragments;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page indicator in step with the selected dashboard page. Scroll events are ignored.
 */
class TimelineFragment$4 implements ViewPager.OnPageChangeListener {
    final TimelineFragment fragment;

    TimelineFragment$4(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int i) {
        fragment.dashboardIndicator.setActiveIndex(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
