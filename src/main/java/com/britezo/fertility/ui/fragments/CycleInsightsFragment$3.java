/*
 * Sets the text color of each view it is applied to from one color resource. The pager adapter
 * runs it over a page's text views right after the setter fills them.
 */
package com.britezo.fertility.ui.fragments;

import butterknife.ButterKnife;

import com.britezo.polonium.ui.view.TextView;

    class CycleInsightsFragment$3 implements ButterKnife.Action<TextView>
    {

        final CycleInsightsFragment fragment;

        CycleInsightsFragment$3(CycleInsightsFragment fragment) {
            this.fragment = fragment;
        }

    @Override
    public void apply(TextView view, int index)
    {
        view.setTextColor(fragment.getResources().getColor(2131230892));
    }
    
}
