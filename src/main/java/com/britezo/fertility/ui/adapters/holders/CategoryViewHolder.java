/*
 * Shows a category header row: FontUtils puts the category's icon character and label into the
 * title, and the category id is used as a color resource for the text.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.fertility.ui.viewmodel.CategoryVM;
import com.britezo.polonium.services.utils.FontUtils;
import com.britezo.polonium.ui.view.TextView;

public class CategoryViewHolder extends BindableHolder<CategoryVM> {

    // set by CategoryViewHolder$$ViewInjector
    TextView title;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        // Must run before bind, because bind reads title, which the generated injector sets.
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(CategoryVM category, int position) {
        FontUtils.setIconChar(title, category.code, getResources().getString(category.labelRes));
        title.setTextColor(getResources().getColor(category.id));
    }
}
