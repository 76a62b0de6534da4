/*
 * Keeps the pager indicator in step with the pager by passing it each selected page index. Scroll
 * progress and scroll state changes are ignored.
 */
package com.britezo.fertility.ui.fragments;

import android.support.v4.view.ViewPager;

    class CycleInsightsFragment$5 implements ViewPager.OnPageChangeListener
    {

        final CycleInsightsFragment fragment;

        CycleInsightsFragment$5(CycleInsightsFragment fragment) {
            this.fragment = fragment;
        }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        fragment.pagerIndicator.setActiveIndex(position);
    }
    
}
