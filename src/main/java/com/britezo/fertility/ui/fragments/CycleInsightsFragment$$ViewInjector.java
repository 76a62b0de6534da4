/*
 * Binds the views of the cycle insights screen to fields of CycleInsightsFragment, and later
 * clears them. inject looks up each view by id in the given source through the ButterKnife finder
 * and casts it to the field's type. reset nulls the same fields, so the fragment holds no views
 * after its view is torn down.
 */
package com.britezo.fertility.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.britezo.fertility.ui.view.ViewPagerIndicator;
import com.britezo.polonium.ui.view.EmptyContentHolderView;
import com.britezo.polonium.ui.view.TextView;

public class CycleInsightsFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CycleInsightsFragment target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so every field set
    // here is non-null once inject returns. The string only names the field in that error.
    view = finder.findRequiredView(source, 2131361874, "field 'mPager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, 2131362000, "field 'mPagerIndicator'");
    target.pagerIndicator = (ViewPagerIndicator) view;
    view = finder.findRequiredView(source, 2131361999, "field 'mAverageLayout'");
    target.averageLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, 2131362001, "field 'mLabelsContainer'");
    target.labelsContainer = view;
    view = finder.findRequiredView(source, 2131361986, "field 'mEmptyView'");
    target.emptyView = (EmptyContentHolderView) view;
    // The nine text views go into one list in this order. The insight setter picks what to show by
    // each view's id, not by its place in the list.
    target.averageViews = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, 2131361929, "mAverageGroup")
    ,(TextView) finder.findRequiredView(source, 2131361930, "mAverageGroup")
    ,(TextView) finder.findRequiredView(source, 2131361931, "mAverageGroup")
    ,(TextView) finder.findRequiredView(source, 2131361932, "mAverageGroup")
    ,(TextView) finder.findRequiredView(source, 2131361933, "mAverageGroup")
    ,(TextView) finder.findRequiredView(source, 2131361934, "mAverageGroup")
    ,(TextView) finder.findRequiredView(source, 2131361935, "mAverageGroup")
    ,(TextView) finder.findRequiredView(source, 2131361936, "mAverageGroup")
    ,(TextView) finder.findRequiredView(source, 2131361937, "mAverageGroup"));
  }

  /**
   * Clears every field that inject sets, the list included. ButterKnife.reset in onDestroyView
   * reaches this.
   */
  public static void reset(CycleInsightsFragment target) {
    target.pager = null;
    target.pagerIndicator = null;
    target.averageLayout = null;
    target.labelsContainer = null;
    target.emptyView = null;
    target.averageViews = null;
  }
}
