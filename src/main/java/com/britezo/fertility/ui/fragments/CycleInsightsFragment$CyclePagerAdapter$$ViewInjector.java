/*
 * Binds the nine text views of one pager page into the adapter's cycleViews list, and later clears
 * it. The ids match those of the fragment's average row, so the shared insight setter fills a page
 * the same way it fills the averages.
 */
package com.britezo.fertility.ui.fragments;

import butterknife.ButterKnife;

import com.britezo.polonium.ui.view.TextView;

public class CycleInsightsFragment$CyclePagerAdapter$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CycleInsightsFragment$CyclePagerAdapter target, Object source) {
    target.cycleViews = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, 2131361929, "mCycleGroup")
    ,(TextView) finder.findRequiredView(source, 2131361930, "mCycleGroup")
    ,(TextView) finder.findRequiredView(source, 2131361931, "mCycleGroup")
    ,(TextView) finder.findRequiredView(source, 2131361932, "mCycleGroup")
    ,(TextView) finder.findRequiredView(source, 2131361933, "mCycleGroup")
    ,(TextView) finder.findRequiredView(source, 2131361934, "mCycleGroup")
    ,(TextView) finder.findRequiredView(source, 2131361935, "mCycleGroup")
    ,(TextView) finder.findRequiredView(source, 2131361936, "mCycleGroup")
    ,(TextView) finder.findRequiredView(source, 2131361937, "mCycleGroup"));
  }

  /**
   * Only the list is cleared. destroyItem reaches this through ButterKnife.reset.
   */
  public static void reset(CycleInsightsFragment$CyclePagerAdapter target) {
    target.cycleViews = null;
  }
}
