/*
 * Assigns SubCategoryViewHolder's title field from the view with id title in the given source, and
 * clears it again on reset.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.fertility.R;

public class SubCategoryViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SubCategoryViewHolder target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the layout has no such view.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.titleView = (com.britezo.polonium.ui.view.TextView) view;
    }

    public static void reset(SubCategoryViewHolder target) {
        target.titleView = null;
    }
}
