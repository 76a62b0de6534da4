/*
 * Page transformer for the insights pager. It resets translation for pages outside the range from
 * 0 up to 1 and moves pages inside that range against the pager's own scroll.
 */
package com.britezo.fertility.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

    class CycleInsightsFragment$4 implements ViewPager.PageTransformer
    {

        final CycleInsightsFragment fragment;

        CycleInsightsFragment$4(CycleInsightsFragment fragment) {
            this.fragment = fragment;
        }

    @Override
    public void transformPage(View view, float position)
    {
        // Position 0 is the centered page and 1 is the page just to the right. For example, at 0.5
        // on a 400-pixel-wide page the view is moved by -200 pixels.
        if(position < 0.0F || position >= 1.0F)
        {
            view.setTranslationX(0.0F);
            return;
        } else
        {
            // keeps the incoming page in place while the current one slides over it
            float translation = -position * view.getWidth();
            view.setTranslationX(translation);
            return;
        }
    }
    
}
