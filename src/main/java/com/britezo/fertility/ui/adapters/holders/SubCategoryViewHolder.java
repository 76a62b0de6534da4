/*
 * Holds a sub-category list row. ButterKnife fills its title view at construction, and each bind
 * sets that view from the view model's subCategoryId.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.fertility.ui.viewmodel.SubCategoryVM;
import com.britezo.polonium.ui.view.TextView;

public class SubCategoryViewHolder extends BindableHolder<SubCategoryVM> {

    /**
     * Package-private so the injector in this package can assign it.
     */
    TextView titleView;

    public SubCategoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(SubCategoryVM data, int position) {
        titleView.setText(data.subCategoryId);
    }
}
