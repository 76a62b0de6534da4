/*
 * Binds SettingsFragment's recyclerView to the view with id recyclerview inside the given source,
 * where findRequiredView fails if it is missing, and reset clears that reference.
 */
package com.britezo.fertility.ui.fragments;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.britezo.fertility.R;

public class SettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingsFragment target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
  }

  public static void reset(SettingsFragment target) {
    target.recyclerView = null;
  }
}
