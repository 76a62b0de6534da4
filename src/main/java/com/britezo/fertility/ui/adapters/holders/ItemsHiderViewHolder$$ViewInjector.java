/*
 * Generated ButterKnife binder: inject looks up the required title view by numeric id, assigns it
 * to ItemsHiderViewHolder.title and sends its clicks to onShowHideClicked. reset clears the field
 * but leaves the click listener on the view.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.polonium.ui.view.TextView;

public class ItemsHiderViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ItemsHiderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361846, "field 'mTitle' and method 'onShowHideClicked'");
    target.title = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          View v
      ) {
        target.onShowHideClicked(v);
      }
    });
  }

  public static void reset(ItemsHiderViewHolder target) {
    target.title = null;
  }
}
