/*
 * Gives typed access to the views of the weight chart layout, so callers don't have to look them
 * up one at a time. inflate builds the view tree from WeightChartResourceIds.chartLayout, attaches
 * it to the parent if asked, and passes the root to bind. bind looks up each required child in a
 * fixed order and stops at the first one it cannot find. When bind succeeds, every field is
 * non-null, and the nested content view is reached only through its LinearRowBinding.
 */
package app.weightchart.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.dordevan.weightchart.WeightChartResourceIds;
import com.dordevan.weightchart.WeightChartViewIds;
import com.britezo.ovia.ui.view.EmptyContentHolderView;

import app.binding.LinearRowBinding;

public final class WeightChartBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LineChart secondaryChart;
    public final LineChart weightChart;
    public final RelativeLayout layoutContainer;
    public final EmptyContentHolderView emptyContentView;
    public final TabLayout tabLayout;
    public final ViewSwitcher chartSwitcher;
    public final TextView titleText;
    public final LinearRowBinding contentBinding;

    /**
     * The constructor is private, so instances come only from bind, which checks that every
     * argument was found before calling it.
     */
    private WeightChartBinding(FrameLayout rootView, RelativeLayout layoutContainer,
                               LineChart weightChart,
                               EmptyContentHolderView emptyContentView, TextView titleText,
                               LinearRowBinding contentBinding, ViewSwitcher chartSwitcher, TabLayout tabLayout,
                               LineChart secondaryChart) {
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
        this.weightChart = weightChart;
        this.emptyContentView = emptyContentView;
        this.titleText = titleText;
        this.contentBinding = contentBinding;
        this.chartSwitcher = chartSwitcher;
        this.tabLayout = tabLayout;
        this.secondaryChart = secondaryChart;
    }

    public static WeightChartBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The view is inflated with attachToParent false so that the new root, not the parent, is
        // returned. parent still supplies layout parameters, and the addView below does the
        // attaching.
        final View root = inflater.inflate(WeightChartResourceIds.chartLayout, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeightChartBinding bind(final View root) {

        // id is reassigned before each lookup, so if a lookup fails it still holds the ID of the
        // view that is missing, for the message thrown at the end.
        int id = WeightChartViewIds.layoutContainer;
        final RelativeLayout layoutContainer = ViewBindings.findChildViewById(root, id);
        if (layoutContainer != null) {
            id = WeightChartViewIds.weightChart;
            final LineChart weightChart = ViewBindings.findChildViewById(root, id);
            if (weightChart != null) {
                id = WeightChartViewIds.emptyContentView;
                final EmptyContentHolderView emptyContentView = ViewBindings.findChildViewById(root, id);
                if (emptyContentView != null) {
                    id = WeightChartViewIds.titleText;
                    final TextView titleText = ViewBindings.findChildViewById(root, id);
                    if (titleText != null) {
                        id = WeightChartViewIds.content;
                        final View contentBinding = ViewBindings.findChildViewById(root, id);
                        if (contentBinding != null) {
                            // The content child is stored only as its LinearRowBinding. It is
                            // bound before the later lookups, so its own binding runs even if a
                            // view checked after it turns out to be missing.
                            final LinearRowBinding linearRowBinding = LinearRowBinding.bind(contentBinding);
                            id = WeightChartViewIds.chartSwitcher;
                            final ViewSwitcher chartSwitcher = ViewBindings.findChildViewById(root, id);
                            if (chartSwitcher != null) {
                                id = WeightChartViewIds.tabLayout;
                                final TabLayout tabLayout = ViewBindings.findChildViewById(root, id);
                                if (tabLayout != null) {
                                    id = WeightChartViewIds.secondaryChart;
                                    final LineChart secondaryChart = ViewBindings.findChildViewById(root, id);
                                    if (secondaryChart != null) {
                                        // The root is cast to FrameLayout here. A layout with a
                                        // different root type fails with ClassCastException even
                                        // when every child was found.
                                        return new WeightChartBinding((FrameLayout) root, layoutContainer, weightChart, emptyContentView, titleText, linearRowBinding, chartSwitcher, tabLayout, secondaryChart);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, if titleText is absent, id is still
        // WeightChartViewIds.titleText, so the message names that resource.
        final String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the view that was passed to bind, so after inflate it is the inflated layout whether
     * or not it was attached to the parent.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
