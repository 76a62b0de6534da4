/*
 * Shows a settings section heading by copying the view model's title into the injected titleView.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.britezo.fertility.ui.viewmodel.SettingsCategoryVM;
import com.britezo.polonium.ui.view.TextView;

public class SettingsCategoryViewHolder extends BindableHolder<SettingsCategoryVM> {
    TextView titleView;

    public SettingsCategoryViewHolder(View view) {
        super(view);
        // titleView is assigned here by the generated injector, so bind depends on the constructor
        // having finished.
        ButterKnife.inject(this, view);
    }

    @Override
    public void bind(SettingsCategoryVM value, int position) {
        titleView.setText(value.title);
    }
}
