/*
 * Pager adapter that builds one page per cycle insight. Each page is inflated from a layout, given
 * the fragment's color at the same index, filled by the fragment's setter and then recolored by
 * its action. getCount follows the list handed in, so the fragment's colors array must be at least
 * that long.
 */
package com.britezo.fertility.ui.fragments;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.britezo.fertility.model.CycleInsight;
import com.britezo.polonium.ui.view.TextView;

import java.util.List;

public class CycleInsightsFragment$CyclePagerAdapter extends PagerAdapter {

    final CycleInsightsFragment fragment;

    List<TextView> cycleViews;

    private List<CycleInsight> insights;
    private LayoutInflater inflater;

    CycleInsightsFragment$CyclePagerAdapter(CycleInsightsFragment fragment, Context context, List list)
    {
        this.fragment = fragment;
        insights = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int position)
    {
        View view = inflater.inflate(2130903096, viewgroup, false);
        // colors is built with the same size as this list in the success handler, so each position
        // has a color.
        view.setBackgroundColor(fragment.colors[position]);
        // cycleViews is a single field, rebound to the new page on each call, so it refers only to
        // the most recently instantiated page.
        ButterKnife.inject(this, view);
        ButterKnife.apply(cycleViews, fragment.insightSetter, insights.get(position));
        ButterKnife.apply(cycleViews, fragment.insightAction);
        viewgroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int position, Object object)
    {
        // Clears cycleViews no matter which page is being destroyed.
        ButterKnife.reset(this);
        viewgroup.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        return insights.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are matched by identity with the view itself, since instantiateItem returns the
        // inflated view as the key.
        return view.equals(object);
    }
}
