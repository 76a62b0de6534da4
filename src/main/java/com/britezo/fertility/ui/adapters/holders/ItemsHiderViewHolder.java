/*
 * Binds the show/hide row: the title shows the model's icon string in upper case, and a click
 * flips the model's expanded state, refreshes the title and saves that state in the application
 * preferences.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.ui.viewmodel.ItemsHiderVM;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.view.TextView;

public class ItemsHiderViewHolder extends BindableHolder<ItemsHiderVM> {

    private ItemsHiderVM model;

    // set by ItemsHiderViewHolder$$ViewInjector, which also wires its click to onShowHideClicked
    TextView title;

    public ItemsHiderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // This styling overrides the category cell layout that the adapter inflates for this
        // holder.
        title.setTypeface(Font.BLACK.getTypeface(itemView.getContext()));
        title.setTextColor(getResources().getColor(R.color.ovu_text_dark));
        title.setTextSize(18);
    }

    @Override
    public void bind(ItemsHiderVM item, int position) {
        model = item;
        updateTitle();
    }

    public void onShowHideClicked(View v) {
        // The toggle comes first, so the title shows the new state's icon and the preference saves
        // the state after the flip.
        model.toggle();
        updateTitle();
        FertilityApplication.getInstance().getPreferences().setItemsExpanded(model.isExpanded());

    }

    private void updateTitle() {
        title.setText(getResources().getString(model.getIconRes()).toUpperCase());
    }

}
