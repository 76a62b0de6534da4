/*
 * Generated ButterKnife binder: inject looks up the required title view by its numeric id and
 * assigns it to CategoryViewHolder.title, and reset clears that field.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.polonium.ui.view.TextView;

public class CategoryViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CategoryViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361846, "field 'mTitle'");
    target.title = (TextView) view;
  }

  public static void reset(CategoryViewHolder target) {
    target.title = null;
  }
}
