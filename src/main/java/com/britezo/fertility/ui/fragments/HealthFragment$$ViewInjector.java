/*
 * Binds the six text views and the empty view of the health screen to HealthFragment fields, and
 * later clears them. inject finds each view by id in the source through the ButterKnife finder and
 * casts it. reset sets the same seven fields to null when the fragment's view is destroyed.
 */
package com.britezo.fertility.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.polonium.ui.view.EmptyContentHolderView;
import com.britezo.polonium.ui.view.TextView;

public class HealthFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final HealthFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362003, "field 'mSummary'");
    target.summaryView = (TextView) view;
    view = finder.findRequiredView(source, 2131362006, "field 'mFertiliry'");
    target.fertilityView = (TextView) view;
    view = finder.findRequiredView(source, 2131362009, "field 'mFeelings'");
    target.feelingsView = (TextView) view;
    view = finder.findRequiredView(source, 2131362012, "field 'mCycle'");
    target.cycleView = (TextView) view;
    view = finder.findRequiredView(source, 2131362015, "field 'mActions'");
    target.actionsView = (TextView) view;
    view = finder.findRequiredView(source, 2131361887, "field 'mDate'");
    target.dateView = (TextView) view;
    // Uses the same id as the empty view of the cycle insights screen.
    view = finder.findRequiredView(source, 2131361986, "field 'mEmptyView'");
    target.emptyView = (EmptyContentHolderView) view;
  }

  /**
   * After reset, HealthFragment checks dateView for null before showing values, so a response that
   * arrives late only updates its cache.
   */
  public static void reset(HealthFragment target) {
    target.summaryView = null;
    target.fertilityView = null;
    target.feelingsView = null;
    target.cycleView = null;
    target.actionsView = null;
    target.dateView = null;
    target.emptyView = null;
  }
}
